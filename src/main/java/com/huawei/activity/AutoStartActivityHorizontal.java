package com.huawei.activity;

/**
 * The boot auto-start screen for the landscape (pad) layout. It does what
 * AutoStartActivityVertical does; the manifest gives it the landscape orientation.
 */
public class AutoStartActivityHorizontal extends AutoStartActivityVertical {
}
