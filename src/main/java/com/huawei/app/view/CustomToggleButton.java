/*
 * An ImageView used as an on/off switch: each click flips switchOn, swaps between the on and off
 * track drawables and tells the registered listener. It starts off and, in init, registers itself
 * as its own click listener.
 */
package com.huawei.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.TEMobile.R;

public class CustomToggleButton extends ImageView implements View.OnClickListener
{
    /**
     * used to make sure the correctness of the switch, true for on and false for off
     */
    private boolean switchOn = false;

    public CustomToggleButton(Context context)
    {
        super(context);
        init();
    }

    public CustomToggleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CustomToggleButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public  boolean isSwitchOn()
    {
        return this.switchOn;
    }

    /**
     * Does nothing when the state already matches; otherwise it goes through onClick, so the
     * drawable changes and the listener fires for programmatic changes too.
     */
    public void setSwitchOn(boolean switchOn)
    {
        if(this.switchOn == switchOn){
            return;
        }
        this.onClick(this);
        return;
    }

    private void init()
    {
        setImageResource(R.drawable.switch_track_off_new);
        // Setting another click listener later replaces this one and stops the toggling.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switchOn = !switchOn;
        if (switchOn)
        {
            setImageResource(R.drawable.switch_track_on_new);
        }
        else
        {
            setImageResource(R.drawable.switch_track_off_new);
        }
        if(null != this.onSwitchChangedListener)
        {
            onSwitchChangedListener.onSwitchChange(switchOn);
        }
    }

    private OnSwitchChangedListener onSwitchChangedListener;

    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener)
    {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }

    /**
     * switch changed listener
     */
    public interface OnSwitchChangedListener
    {
        void onSwitchChange(boolean isSwitchOn);
    }
}
