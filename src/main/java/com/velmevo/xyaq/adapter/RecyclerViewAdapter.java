/*
 * A RecyclerView adapter that shows a numbered list of strings, each row inflated from a notes
 * item layout with a title and a rank index. Each row view carries its string as its tag, and one
 * shared click handler reads that tag back and passes it to the listener set through
 * setOnItemClickListener.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.SystemMethod;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<String> data;

    public RecyclerViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = SystemMethod.inflate(context, R.layout.item_search_notes);
        // One listener instance serves every row, so the clicked row is identified by its tag, not
        // by its position.
        itemView.setOnClickListener(this);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.title.setText(data.get(i));
        // The tag is reset on every bind because a recycled view still carries the string of the
        // row it showed before.
        viewHolder.itemView.setTag(data.get(i));
        // The shown index is one-based, so position 0 displays "1".
        viewHolder.index.setText((i+1)+"");
        // Positions 0 to 2 (shown as 1 to 3) get the highlighted background and all later ones the
        // normal one. Both branches set it, so a recycled view never keeps a stale background.
        if (i > 2) {
            viewHolder.index.setBackgroundResource(R.mipmap.ic_notes_index_normal);
        } else {
            viewHolder.index.setBackgroundResource(R.mipmap.ic_notes_index_pressed);
        }
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, index;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_notes_title);
            index = (TextView) itemView.findViewById(R.id.tv_notes_index);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks made before any listener is set are dropped.
        if (myItemClickListener != null) {
            myItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View v, String data);
    }

    MyItemClickListener myItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        myItemClickListener = listener;
    }

}
