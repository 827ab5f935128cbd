package com.huawei.data;

import com.huawei.common.ResponseCodeHandler.ResponseCode;
import com.huawei.ecs.mip.common.BaseMsg;

import java.io.Serializable;

/**
 * The result of a server request as broadcast in the "data" extra.
 */
public class BaseResponseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ResponseCode status;

    private String desc = "";

    /**
     * @param response the response message, or null when the result is made locally; the
     *            messages carry no description text, so desc stays empty
     */
    public BaseResponseData(BaseMsg response) {
        super();
    }

    public ResponseCode getStatus() {
        return status;
    }

    public void setStatus(ResponseCode status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }
}
