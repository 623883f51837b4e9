/*
 * Backs an expandable list of questions and answers. Each group is a question string, and its
 * children are answer strings shown as HTML in a WebView. Group i's children come from
 * mChildList.get(i), so the child list needs an entry for every group index. getChildView reuses a
 * recycled child view only when its tag records the same group, and reloads the WebView only when
 * that group changes.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import java.util.List;

public class QAGetListResultAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> mGroupList;
    private List<List<String>> mChildList;

    public QAGetListResultAdapter(Context context, List<String> groups, List<List<String>> childs) {
        mContext = context;
        mGroupList = groups;
        mChildList = childs;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View tempView = inflater.inflate(R.layout.fennetia_expand_group_qa, null);
        TextView textView = (TextView) tempView.findViewById(R.id.expand_group_qa_question_tv);
        textView.setText((String)getGroup(i));
        return tempView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        View tempView;
        // A view tagged with a different group is dropped. The new holder starts at group -1, so
        // the check below always loads its first answer.
        if (view == null || ((ChildHolder)view.getTag()).getGroupId() != i) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            tempView = inflater.inflate(R.layout.fennetia_expand_listitem_qa, null);
            ChildHolder holder = new ChildHolder(-1, (WebView)tempView.findViewById(R.id.expand_listitem_qa_answer_wv));
            tempView.setTag(holder);
        } else {
            tempView = view;
        }

        // the answer is loaded only once per group to avoid reloading the web view
        ChildHolder holder = (ChildHolder) tempView.getTag();
        // A new holder at -1 that is asked for group 2 loads child (2, i1) and records 2. A later
        // call for group 2 with that view skips the load.
        if (holder.getGroupId() != i) {
            WebView valueWebView = holder.getWebView();

            holder.setGroupId(i);
            // No base URL is given, and the answer string is rendered as UTF-8 text/html.
            valueWebView.loadDataWithBaseURL(null, (String)getChild(i, i1), "text/html", "utf-8", null);
        }
        return tempView;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public Object getGroup(int i) {
        return mGroupList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mChildList.get(i).get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public int getChildrenCount(int i) {
        return mChildList.get(i).size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Both lists are swapped together before the redraw, keeping group and child indexes aligned.
     */
    public void updateList(List<String> groups, List<List<String>> childs) {
        mGroupList = groups;
        mChildList = childs;
        notifyDataSetChanged();
    }

    /**
     * Stored as the tag of each child view, pairing its WebView with the group whose answer it
     * last loaded.
     */
    class ChildHolder {
        private int mGroupId;
        private WebView mWebView;

        ChildHolder(int groupId, WebView view) {
            mGroupId = groupId;
            mWebView = view;
        }

        public WebView getWebView() {
            return mWebView;
        }

        public int getGroupId() {
            return mGroupId;
        }

        public void setGroupId(int groupId) {
            mGroupId = groupId;
        }
    }
}
