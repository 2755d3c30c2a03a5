/*
 * Turns an IM SDK TIMMessage into the app's matching Message subclass, chosen by the type of its
 * first element.
 */
package com.velmevo.xyaq.im.model;

import com.tencent.TIMMessage;

/**
 * 消息工厂类
 */
public class MessageFactory {

    /**
     * Private so the class is used only through its static method.
     */
    private MessageFactory(){};

    /**
     * 将TIMMessage转换成对应的消息对象，未知类型返回null
     */
    public static Message getMessage(TIMMessage data){
        Message message = null;
        // Only element 0 decides the type; text and face share TextMessage, and an unlisted type
        // returns null.
        switch (data.getElement(0).getType()){
            case Text:
            case Face:
                message = new TextMessage(data);
                break;
            case Image:
                message = new ImageMessage(data);
                break;
            case Sound:
                message = new VoiceMessage(data);
                break;
            case Video:
                message = new VideoMessage(data);
                break;
            case GroupTips:
                message = new GroupTipMessage(data);
                break;
            case File:
                message = new FileMessage(data);
                break;
            case Custom:
                message = new CustomMessage(data);
                break;
        }
        return message;
    }
}
