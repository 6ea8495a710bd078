/*
 * Draws pending MsgNotifier messages as a scrolling list on the given Graphics. printNextMsg
 * splits a message at newlines, printLine wraps each part to the pixel width without splitting
 * letter runs, and printPhyLine draws one row, scrolling first when all rows are used. init must
 * run before printing.
 */
package hc.j2me.ui;

import hc.core.util.MsgNotifier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 消息列表的显示
 * 
 * 
 */
public class MsgDisper {

	private int maxLineSize;
	private int width;
	private int msgLineHeight;
	private int usedLine;
	private Graphics notifyG;

	private boolean isAZ(char c) {

		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}

	/**
	 * 把只有逻辑意义的行进行物理拆行，拆分时不拆开英文字母串
	 * 
	 * @param msg
	 * @param lineWidth
	 */
	private void printLine(String msg, int lineWidth) {
		// A line narrower than the width is drawn as is.
		if (notifyG.getFont().stringWidth(msg) < lineWidth) {
			printPhyLine(msg);
		} else {
			Font f = notifyG.getFont();
			char[] phyChars = msg.toCharArray();
			int totalSize = phyChars.length;
			int startIdx = 0;
			int endIdx = totalSize;
			while (startIdx < totalSize) {
				// Shrinks the end until the chars fit. For example, "hello world" that fits only
				// up to "hello wo" ends at 8.
				while (f.charsWidth(phyChars, startIdx, endIdx - startIdx) > lineWidth) {
					endIdx--;
				}
				final int widthEndIdx = endIdx;
				// Backs off while the cut falls between two letters. Tracing the example, 8
				// becomes 7 and then 6, so "hello " is printed and "world" starts the next row.
				if (endIdx != totalSize) {
					while (endIdx > startIdx && isAZ(phyChars[endIdx])
							&& isAZ(phyChars[endIdx - 1])) {
						endIdx--;
					}
				}
				// 整行都是字母串或单字过宽时，仍须前进，否则死循环
				if (endIdx == startIdx) {
					endIdx = widthEndIdx > startIdx ? widthEndIdx : startIdx + 1;
				}
				printPhyLine(new String(phyChars, startIdx, endIdx - startIdx));
				startIdx = endIdx;
				endIdx = totalSize;
			}
		}
	}

	/**
	 * 输出一个物理行，已满屏时先上滚一行。
	 * 
	 * @param eachLine
	 */
	private void printPhyLine(String eachLine) {
		// Empty strings are skipped, so consecutive newlines use no rows.
		if (eachLine.length() == 0) {
			return;
		}
		// With row height 12 and 5 rows: usedLine drops to 4, rows at y 12 to 60 are copied to the
		// top, and the row at y 48 is cleared for the new text.
		if (usedLine == maxLineSize) {
			usedLine--;
			int top = msgLineHeight * usedLine;
			notifyG.copyArea(0, msgLineHeight, width, top, 0, 0, Graphics.LEFT
					| Graphics.TOP);
			notifyG.setColor(0xCC807039);
			notifyG.fillRect(0, top, width, msgLineHeight);
		}
		notifyG.setColor(0x66, 0xff, 0x0);
		// Each row is drawn one row height per used line down, plus the pixelBetweenLine offset.
		notifyG.drawString(eachLine, 2, msgLineHeight * usedLine + pixelBetweenLine, Graphics.TOP
				| Graphics.LEFT);
		usedLine++;
	}

	private int pixelBetweenLine = 1;

	public void init(int _lineSize, int _maxLineSize, int width, Graphics msgG) {
		this.msgLineHeight = _lineSize;
		this.maxLineSize = _maxLineSize;
		this.width = width;
		this.notifyG = msgG;
	}

	/**
	 * Returns false when no message is pending, and true after drawing one.
	 */
	public boolean printNextMsg() {
		String msg = MsgNotifier.getInstance().getNextMsg();
		if (msg != null) {
			for (;;) {
				int endIdx = msg.indexOf("\n");
				if (endIdx < 0) {
					break;
				}
				printLine(msg.substring(0, endIdx), width);
				msg = msg.substring(endIdx + 1);
			}
			printLine(msg, width);
			return true;
		} else {
			return false;
		}
	}
}
