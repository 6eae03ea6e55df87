/*
 * Shows the given projects in a vertical RecyclerView inside an AlertDialog and reports the tapped
 * project's name to an OnProjectSelectListener. It reuses a list layout with its add button
 * hidden. The listener field is read only at click time, so it may be set before or after show().
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.GongDiBean;

import com.valroro.qljsq.adapter.GongDiAdapter;

import java.util.List;

public class ProjectListDialog extends AlertDialog {
    public Context context;
    public OnProjectSelectListener listener;
    public List<GongDiBean.DataBean> projects;
    public ProjectListDialog(Context context,List<GongDiBean.DataBean> projects) {
        super(context);
        this.context = context;
        this.projects = projects;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView recyclerView = findViewById(R.id.list_view);
        TextView hiddenView = findViewById(R.id.add_btn);
        // Hiding the button leaves selection as the only action in this layout.
        hiddenView.setVisibility(View.GONE);
        // The third argument 1 is passed unchanged to GongDiAdapter.
        GongDiAdapter dataListAdapter = new GongDiAdapter(context, projects, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(dataListAdapter);
        dataListAdapter.setOnItemClickListener(new GongDiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String projectName) {
                // Only the name is forwarded; this dialog does not dismiss itself, and
                // DeleteDialog does that in its onSelect.
                listener.onSelect(projectName);
            }
        });
    }

    /**
     * Stores the listener that item clicks forward to; it has to be set before the first tap.
     */
    public void setOnDeleteProjectListener(OnProjectSelectListener listener) {
        this.listener = listener;
    }

    public interface OnProjectSelectListener {
        void onSelect(String projectName);
    }
}
