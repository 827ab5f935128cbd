/*
 * Wires a search text box and a clear button inside the given root view to a SearchEditorServer
 * callback, turning each edit into visibility updates and a search request. Each edit first passes
 * through onTextChanged, which refreshes local data and shows the footer for non-anonymous
 * accounts. It then reaches afterTextChanged, which toggles the clear button, shows or hides the
 * results list and sends NFKC-normalized text to doSearch. The activated flag tracks search mode:
 * it is set when text appears while the clear button is invisible, and cleared by exitSearchMode,
 * which is the only path that tells the server to leave search mode. Touching the field calls
 * inSearchMode, and the clear button empties the text, refocuses the field and runs
 * InputMethodTask 500 ms later.
 */
package com.huawei.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.huawei.TEMobile.R;
import com.huawei.common.Constant;
import com.huawei.common.InputMethodTask;
import com.huawei.common.LogUI;

import java.text.Normalizer;
import java.util.Timer;
import java.util.TimerTask;

public class SearchEditor implements TextWatcher, View.OnClickListener
{

    private View rootView;
    
    private SearchEditorServer searchInputServer;
    
    private EditText searchInputTxt;
    
    private View clearBtn;
    
    /**
     * searching contacts mode is activated,indicate that search result list is visible
     */
    private boolean activated = false;
    
    /**
     * Views are looked up at once in initComp, so rootView must already contain searchInputTxt and
     * searchClearBtn.
     */
    public SearchEditor(View rootView, SearchEditorServer searchInputServer)
    {
        this.rootView = rootView;
        this.searchInputServer = searchInputServer;
        initComp();
    }
    
    private void initComp()
    {
        searchInputTxt = (EditText)rootView.findViewById(R.id.searchInputTxt);
        clearBtn = rootView.findViewById(R.id.searchClearBtn);
        searchInputTxt.addTextChangedListener(this);
        searchInputTxt.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (null != searchInputServer)
                {
                    searchInputServer.inSearchMode();
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and cursor placement itself.
                return false;
            }});
        
        clearBtn.setOnClickListener(this);
    }
    
    public String getSearchCondition()
    {
        // Trimmed, so input made only of spaces gives an empty condition.
        return searchInputTxt.getText().toString().trim();
    }
    
    public EditText getSearchInputView()
    {
        return searchInputTxt;
    }
    
    public void clearSearchCondition()
    {
        // Skips setText when the field is already empty, so no extra TextWatcher callbacks fire.
        if(!"".equals(searchInputTxt.getText().toString()))
        {
            searchInputTxt.setText("");
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // For anonymous accounts nothing happens here; deleting to empty text never shows the
        // footer here, and afterTextChanged hides it.
        if (!Constant.isAnonymousAccount())
        {
            searchInputServer.setSearchAdapterLocalData();
            if(s.toString().length() != 0)
            {
                searchInputServer.setFooterViewVisibility(true);
            }
            
        }
    }
    
    @Override
    public void afterTextChanged(Editable s)
    {
        if (null == s)
        {
            return;
        }
        
        // Empty text hides the clear button and the footer.
        if (s.length() == 0)
        {
            clearBtn.setVisibility(View.INVISIBLE);
            searchInputServer.setFooterViewVisibility(false);
            
        }
        else if (0 != s.length() && clearBtn.getVisibility() == View.INVISIBLE)
        {
            clearBtn.setVisibility(View.VISIBLE);
            enterSearchMode();
        }
        
        if (searchInputServer != null)
        {
            String searchContent = s.toString();
            if (searchContent.length() == 0)
            {
                searchInputServer.setSearchContactsListVisibility(false);
            }
            else 
            {
                // search contact by name
                searchInputServer.setSearchContactsListVisibility(true);
                // Uses the raw, untrimmed text rather than getSearchCondition; NFKC folds
                // compatibility forms, e.g. full-width "Ａ" becomes "A".
                String searchCondition = Normalizer.normalize(searchContent,Normalizer.Form.NFKC);
                // search in contacts application
                searchInputServer.doSearch(searchCondition);
            }
            
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.searchClearBtn:
                // clear search condition
                clearSearchCondition();
                searchInputTxt.requestFocus();
                // A new Timer is made per click, and cancelling it in finally ends its thread
                // after the single run even if the task throws.
                final Timer timer = new Timer();
                final InputMethodTask task = new InputMethodTask(searchInputTxt);
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            task.run();
                        }
                        finally
                        {
                            timer.cancel();
                        }
                    }
                }, 500);
                break;
        }
    }

    public interface SearchEditorServer
    {
        /**
         * set the visibility of the contacts list
         * 
         * @param isVisible
         */
        void setSearchContactsListVisibility(boolean isVisible);
        
        /**
         * set search adapter local data
         */
        void setSearchAdapterLocalData();
        
        /**
         * set footer view visibility
         * @param isVisible
         */
        void setFooterViewVisibility(boolean isVisible);
        
        /**
         * do search contact
         * 
         * @param conditionName
         */
        void doSearch(String conditionName);
        
        /**
         * exit contacts search mode
         */
        void exitSearchMode();
        
        /**
         * search contacts list show
         */
        void inSearchMode();
    }

    /**
     * enter contacts search mode
     */
    public void enterSearchMode()
    {
        // Only sets the flag; unlike exitSearchMode it sends nothing to the server.
        if (!activated)
        {
            activated = true;
        }
    }
    
    /**
     * exit contacts search mode
     */
    public void exitSearchMode()
    {
        clearSearchCondition();
        // The server hears exitSearchMode only when the mode was active, so repeated calls report
        // once, while the text is cleared every time.
        if (null != searchInputServer && activated)
        {
            activated = false;
            searchInputServer.exitSearchMode();
        }
        LogUI.d("exit contacts search mode");
        
    }
    
    public boolean isActivated() {
		return activated;
	}

	/**
	 * Changes the flag directly, without the server callback that exitSearchMode makes.
	 */
	public void setActivated(boolean activated) {
		this.activated = activated;
	}
    
}
