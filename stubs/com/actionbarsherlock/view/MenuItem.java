// Stand-in for ActionBarSherlock's MenuItem: only the type of one unused field, so it has no members.
package com.actionbarsherlock.view;

public interface MenuItem {
}
