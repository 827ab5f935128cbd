package com.huawei.app.view.wheel;

/**
 * Listener interfaces of the wheels.
 */
public final class CommonInterface {
    private CommonInterface() {
    }

    /**
     * Told when an item of a wheel is tapped.
     */
    public interface OnWheelClickedListener {
        /**
         * @param wheel the wheel tapped
         * @param itemIndex index of the tapped item
         */
        void onItemClicked(AbstractWheel wheel, int itemIndex);
    }
}
