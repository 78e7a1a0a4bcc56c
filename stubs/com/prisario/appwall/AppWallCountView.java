// Stand-in for the maker's ad app wall: the badge with its offer count, hidden at 0.
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppWallCountView extends TextView
{
	public AppWallCountView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setCount(String count)
	{
		setText(count);
		setVisibility(count == null || count.isEmpty() || "0".equals(count) ? GONE : VISIBLE);
	}
}
