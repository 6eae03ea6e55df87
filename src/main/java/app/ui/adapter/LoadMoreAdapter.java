/*
 * Base adapter that places an optional header row and a footer row around data rows that
 * subclasses supply through getDataViewType, createDataViewHolder and bindDataViewHolder.
 * getItemViewType picks each row's kind. When the last position is reached and more data may
 * exist, it calls the load-more listener once and records the request in loadMoreRequested. The
 * footer shows a progress bar until noMore is set. The class also provides a login prompt dialog
 * that subclasses can show.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.login.LoginA;

import app.dialog.MessageDialog;
import app.user.UserStore;

/**
 * 列表适配器：应该有如果数据正处在加载中，则加载更多不应该有反应。
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Subclass data view types must avoid 111 and 112, because onCreateViewHolder checks these two
     * values before handing off to createDataViewHolder.
     */
    private static final int TYPE_FOOTER=111;
    private static final int TYPE_HEAD=112;
    public OnLoadMoreListener loadMoreListener;
    /**
     * Subtracted from the adapter position before bindDataViewHolder is called; with one header it
     * should be 1, so adapter position 3 becomes data index 2.
     */
    public int headerCount=0;
    /**
     * The constructor leaves this null; subclasses must assign it before any footer is created,
     * because onCreateViewHolder inflates the footer from it.
     */
    public LayoutInflater inflater;
    /**
     * Set to true once onLoadMore fires. Nothing in this class sets it back, so the owner must
     * reset it before another request can fire.
     */
    public boolean loadMoreRequested=false;
    /**
     * When true, the last position is a footer with no spinner, and no further load requests are
     * made.
     */
    public boolean noMore;

    public interface OnItemClickListener{
        public void onItemClick(View v,int position);
    }
    public View headerView;

    public LoadMoreAdapter() {
    }


    public abstract int getDataViewType(int position);

    /**
     * The context is cast to AppCompatActivity for the dialog. The user is read once here, so
     * confirm opens login only if nobody was signed in when the dialog was built; otherwise
     * confirm leaves the dialog open. With needCancel, the dialog gets a second "放弃" (give up)
     * button and can be cancelled.
     */
    public void showLoginTip(Context context,String tip,boolean needCancel) {
        Person p = UserStore.getPerson();
        MessageDialog dialog=new MessageDialog((AppCompatActivity) context);
        if (needCancel){
            dialog.setDialogData("提示",tip,"去登录","放弃",true);
        }else {
            dialog.setDialogData("提示", tip, "去登录", null, false);
        }
        dialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                if (p == null) {
                    LoginA.start(context);
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onCancel() {
                if (dialog!=null){
                    dialog.dismiss();
                }
            }
        });
        // Showing is skipped while the dialog reports that it is already added.
        if (!dialog.isAdded()){
            dialog.showDialog();
        }
    }

    public abstract void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // The header takes position 0 only when a header view has been set.
        if (headerView != null && position ==0) {
            return TYPE_HEAD;
        }
        // The last position counts only if getItemCount includes it. When it is reached with no
        // listener and more data possible, it stays an ordinary data row.
        if(position+1==getItemCount()){
            if (noMore){
                return TYPE_FOOTER;
            }
            else {
                if (loadMoreListener==null) {
                    return getDataViewType(position);
                }
                else{
                    // Calling onLoadMore here starts the request as soon as RecyclerView asks for
                    // the last row's type; the flag stops repeat calls when the row is laid out
                    // again.
                    if (!loadMoreRequested){
                        loadMoreListener.onLoadMore();
                        loadMoreRequested=true;
                    }
                }
                return TYPE_FOOTER;
            }
        }else{
            return getDataViewType(position);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView loadingText;
        public ProgressBar progressBar;
        public FooterViewHolder(View v) {
            super(v);
            rootView=v;
            progressBar=v.findViewById(R.id.footer_bar);
            loadingText=v.findViewById(R.id.footer_text);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders are left as created, because the header view is supplied complete.
        if (!(holder instanceof HeaderViewHolder)) {
            if (holder instanceof FooterViewHolder){
                FooterViewHolder holder2=(FooterViewHolder)holder;
                if(noMore){
                    holder2.loadingText.setText("");
                    holder2.progressBar.setVisibility(View.GONE);
                }
                else{
                    // Shows "加载更多" (load more) with a visible spinner while more data is expected.
                    holder2.loadingText.setText("加载更多");
                    holder2.progressBar.setVisibility(View.VISIBLE);
                }
            }
            else {
                bindDataViewHolder(holder,position-headerCount);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeaderViewHolder(headerView);
        }
        if(viewType==TYPE_FOOTER){
            View v=inflater.inflate(R.layout.layout_footer, parent, false);
            return new FooterViewHolder(v);
        }
        else {
            return createDataViewHolder(parent,viewType);
        }
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType);

    public interface OnLoadMoreListener{
        void onLoadMore();
    }

    public OnItemClickListener itemClickListener;

    /**
     * Replaces any earlier listener; this class only stores it for subclasses.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }
}
