// Stand-in for the app's pull-to-refresh page hook (com.handmark.pulltorefresh.library.a_2), not in the 2.1.1 library:
// a pager page's say on whether a pull may start (a()) or end (b()).
package com.handmark.pulltorefresh.library;

public interface a_2 {
	boolean a();

	boolean b();
}
