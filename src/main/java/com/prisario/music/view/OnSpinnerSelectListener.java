/*
 * Receives a picked entry's title together with its position in the list.
 */
package com.prisario.music.view;

public interface OnSpinnerSelectListener
{
	void onSpinnerSelected(String text, int position);
}
