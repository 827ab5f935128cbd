package com.huawei.common;

import com.huawei.ecs.mip.common.BaseMsg;
import com.huawei.ecs.mip.common.CmdCode;

import java.util.HashMap;

public final class MessageDispatcher
{
    /**
     * Created eagerly when the class loads, so getInstnace never returns null.
     */
    private static MessageDispatcher messageDispatcher = new MessageDispatcher();

    /**
     * constructor
     */
    private MessageDispatcher()
    {
        dispatcherMap = new HashMap<CmdCode, IpMessageHandler>();
    }

    /**
     * getInstnace
     *
     * @return MessageDispatcher
     */
    public static MessageDispatcher getInstnace()
    {
        return messageDispatcher;
    }

    public HashMap<CmdCode, IpMessageHandler> dispatcherMap;

    /**
     * add dispather map
     *
     * @param ipMessageHandler message handler
     */
    public static void registerHandler(IpMessageHandler ipMessageHandler)
    {
        // 注册消息分发器
        if (null != ipMessageHandler)
        {
            CmdCode cmdCode = CmdCode.get(ipMessageHandler.cmdID());
            // Only one handler is kept per command code. Registering another handler with the same
            // code replaces the earlier one.
            messageDispatcher.dispatcherMap.put(cmdCode, ipMessageHandler);
        }
    }

    /**
     * remove all dispather map
     *
     */
    public static void unRegisterHandler()
    {
        // 注销消息分发器
        if (messageDispatcher.dispatcherMap != null)
        {
            // This drops every handler, not just one. Afterwards errorHandler returns false until
            // handlers are registered again.
            messageDispatcher.dispatcherMap.clear();
        }
    }

    /**
     * errorHandler for messages
     *
     * @param message message that failed
     * @param errCode error code passed to the handler
     * @return true if a handler was registered for the message's command code
     */
    public boolean errorHandler(BaseMsg message, int errCode)
    {
        boolean bNeedCallBack = false;
        IpMessageHandler handler = messageDispatcher.dispatcherMap
                .get(message.getCmdCode());
        // With no handler for the code, the error is not delivered and the caller gets false.
        if (handler != null)
        {
            bNeedCallBack = true;
            handler.onError(message, errCode);
        }
        return bNeedCallBack;
    }
}
