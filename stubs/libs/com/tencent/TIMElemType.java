// Stand-in for the Tencent IM SDK's TIMElemType: the kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text, Face, Image, Sound, Video, GroupTips, File, Custom
}
