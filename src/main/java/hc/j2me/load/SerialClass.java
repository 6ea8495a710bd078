/*
 * Empty marker interface implemented by LoginForm, Mlet, Tone and Vibrate.
 */
package hc.j2me.load;

public interface SerialClass {

}
