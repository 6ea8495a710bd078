package hc.core;

public interface IEventHCListener {
	/**
	 * bs is the whole message: the 5-byte header, then the body.
	 */
	boolean action(byte[] bs);

	byte getEventTag();
}
