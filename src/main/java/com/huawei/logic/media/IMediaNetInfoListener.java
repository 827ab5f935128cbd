package com.huawei.logic.media;

/**
 * A listener that CVoip keeps for the media network state of a call.
 */
public interface IMediaNetInfoListener {
}
