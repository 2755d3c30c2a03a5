// Stand-in for the Tencent IM SDK's TIMConversationType: the kind of conversation (only group chats here).
package com.tencent;

public enum TIMConversationType {
    Group
}
