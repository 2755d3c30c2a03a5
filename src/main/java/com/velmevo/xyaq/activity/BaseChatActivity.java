/*
 * Group chat for the group whose id arrives in the GroupId extra. initData opens that group
 * conversation, loads up to 50 recent messages and fills the list. The send button posts the typed
 * text to the same conversation, so conversation must be set before a send. Every message, loaded
 * or sent, goes through addMessage, which converts it with MessageFactory and refreshes the
 * adapter.
 */
package com.velmevo.xyaq.activity;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.im.model.Message;
import com.velmevo.xyaq.im.model.MessageFactory;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级群聊：extras GroupId、GroupName；标题栏右侧打开群成员
 */
public class BaseChatActivity extends BaseActivity {
    /**
     * The adapter reads this same list, so changes made here show only after notifyDataSetChanged
     * runs.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private CommonAdapter<Message> adapter;
    private TIMConversation conversation;
    private EditText chat_input;
    private ListView chat_list;

    public BaseChatActivity() {
        super(R.layout.activity_chat);
    }

    @Override
    public void initView() {
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getIntent().getStringExtra("GroupName"));
        mTitleBarView.setBtnRight("成员");
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);
        chat_input = (EditText) findViewById(R.id.chat_input);
        chat_list = (ListView) findViewById(R.id.chat_list);
        adapter = new CommonAdapter<Message>(this, messages, R.layout.item_chat_message) {
            @Override
            public void convert(MyViewHolder holder, Message message) {
                // getTime() is multiplied by 1000 before formatting, so it is taken as seconds;
                // for example, a time of 60 is formatted as 60000 ms.
                holder.setText(R.id.chat_sender, message.isSelf() ? "我" : message.getSender())
                        .setText(R.id.chat_time, DateFormat.format("MM-dd HH:mm", message.getTime() * 1000).toString())
                        .setText(R.id.chat_text, message.getSummary());
            }
        };
        chat_list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.chat_send).setOnClickListener(this);
    }

    @Override
    public void initData() {
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, getIntent().getStringExtra("GroupId"));
        // This asks for at most 50 messages, with null passed for the message to start from.
        conversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                toast(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // 返回的消息新的在前，列表按时间顺序显示
                for (TIMMessage item : list) {
                    // Inserting each message at index 0 reverses the returned order: messages
                    // arriving as C, B, A end up in the list as A, B, C.
                    addMessage(item, 0);
                }
            }
        });
    }

    /**
     * A negative position appends at the end, and 0 or above inserts at that index. A message that
     * MessageFactory turns into null is dropped, and the adapter is not refreshed.
     */
    private void addMessage(TIMMessage item, int position) {
        Message message = MessageFactory.getMessage(item);
        if (message != null) {
            messages.add(position < 0 ? messages.size() : position, message);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                break;
            case R.id.title_btn_right:
                skip(GroupDetailActivity.class, RIGHT_IN);
                break;
            case R.id.chat_send:
                // The text is trimmed, so input made only of spaces counts as empty and is not
                // sent.
                String text = chat_input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    toast("请输入消息内容");
                    return;
                }
                TIMTextElem elem = new TIMTextElem();
                elem.setText(text);
                TIMMessage msg = new TIMMessage();
                msg.addElement(elem);
                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        toast(desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        // The input is cleared only after a successful send, so after an error the
                        // typed text stays for another try.
                        chat_input.setText("");
                        addMessage(sent, -1);
                        // This scrolls to the last row, where addMessage(sent, -1) has just
                        // appended the message.
                        chat_list.setSelection(messages.size() - 1);
                    }
                });
                break;
        }
    }
}
