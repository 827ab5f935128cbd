/*
 * Keeps one tab view selected at a time by wiring a click listener onto each tab. A click on a new
 * tab deselects the others, hides their content views and fires their shut actions, then fires the
 * open action and shows the content of the clicked tab. curIndex is the state all listeners share,
 * and it is what makes a repeat click on the current tab do nothing.
 */
package com.huawei.app.mediator;

import android.view.View;

public class TabSwitchMediator {

	public interface TabChangeAction {
		void doTabOpenAction();

		void doTabShutAction();
	}

	private int curIndex = 0;
	
	/**
	 * -1 means no default. It is set before setListenerForTab runs, which reads it.
	 */
	private int defaultIndex = -1;
	
	public TabSwitchMediator(View[] tabIcons, View[] tabContents, TabChangeAction[] actions) {
		setListenerForTab(tabIcons, tabContents, actions);
	}

	public TabSwitchMediator(final View[] tabIcons, TabChangeAction[] actions) {
		setListenerForTab(tabIcons, actions);
	}
	
	public TabSwitchMediator(final View[] tabIcons, TabChangeAction[] actions, int defaultTab)
	{
	    defaultIndex = defaultTab;
	    setListenerForTab(tabIcons, actions);
	}
	
	private void setListenerForTab(final View[] tabIcons, TabChangeAction[] actions) {
		setListenerForTab(tabIcons, null, actions);
	}

	private void setListenerForTab(final View[] tabViews, final View[] tabContents,
			final TabChangeAction[] tabChangeActions) {
		// Mismatched array lengths return here with no tab selected and no listener attached.
		if (tabViews.length != tabChangeActions.length || (tabContents != null && tabViews.length != tabContents.length))
		{
			return;
		}
		
		// A default past the end falls back to tab 0 and leaves curIndex at 0. The initial pick
		// changes no content visibility and fires no action.
		if (defaultIndex==-1 || defaultIndex>=tabViews.length)
		{
		    tabViews[0].setSelected(true);
		}
		else
		{
		    tabViews[defaultIndex].setSelected(true);
	        curIndex = defaultIndex;
		}
		
		
		final int tabCount = tabViews.length;
		for (int i = 0; i < tabCount; i++) {
			View tabView = tabViews[i];
			if (tabView == null)
			{
				continue;
			}
			
			tabView.setTag(i);
			tabView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag set above carries the tab's index, so the same listener code serves
					// every tab.
					int tabIndex = (Integer) v.getTag();
					if (curIndex == tabIndex) {
						return;
					}

					curIndex = tabIndex;

					v.setSelected(true);
					for (int i = 0; i < tabCount; i++) {
						if (tabViews[i] == null)
						{
							continue;
						}
						if (i != tabIndex) {
							tabViews[i].setSelected(false);
							if (tabContents != null) {
								tabContents[i].setVisibility(View.GONE);
							}
							if (tabChangeActions[i]!=null)
							{
								tabChangeActions[i].doTabShutAction();
							}
						} else {
							if (tabChangeActions[i]!=null)
							{
								tabChangeActions[i].doTabOpenAction();
							}
							if (tabContents != null) {
								tabContents[i].setVisibility(View.VISIBLE);
							}
						}
					}

				}

			});
		}
	}

	public int getCurTabIndex() {
		return curIndex;
	}

	public void setCurTabIndex(int startPage) {
		curIndex = startPage;
	}

}
