// Stand-in for the maker's ad app wall: listener for its offer count.
package com.prisario.appwall;

public interface AppWallCountListener
{
	void onCountChanged(String count);
}
