/*
 * Declares text lookups: one chosen by a selected flag, plus loading, unselected and selected
 * texts.
 */
package de.renbebex.spezi.views;

public interface TextSelector {

	public CharSequence getText(boolean selected);

	public CharSequence getLoadingText();

	public CharSequence getUnselectedText();

	public CharSequence getSelectedText();

}
