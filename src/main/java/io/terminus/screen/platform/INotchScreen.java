package io.terminus.screen.platform;

/**
 * A maker's way of telling whether its phone has a notch, and how large it is.
 */
public interface INotchScreen {
	boolean hasNotchInScreen();

	/**
	 * {width, height} of the notch in dp; {0, 0} when there is none.
	 */
	int[] getNotchSize();

	boolean hasNotchStatusDisplay();

	/**
	 * 0 when the maker gives no figure.
	 */
	int getStatusHeight();
}
