/*
 * Lists the projects in a RecyclerView through GongDiAdapter and lets the user add, rename and
 * remove them. The projects list is handed to the adapter and changed in place, so an added blank
 * entry lives only in memory until a save or removal rewrites storage. Each save or removal
 * serializes the adapter's items with fastjson into the "xiangmu" preferences file under key
 * "data", the entry DeleteRangeDialog reads back with Gson. Renames and item taps are reported
 * through OnNameChangedListener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.GongDiAdapter;
import com.valroro.qljsq.bean.GongDiBean;

import java.util.List;

/**
 * 项目编辑  添加、删除、修改
 */
public class ProjectEditDialog extends AlertDialog {

    public Context context;
    public List<GongDiBean.DataBean> projects;

    /**
     * Called on every save and every item tap without a null check, so setDeleteListener must run
     * before the user interacts.
     */
    public OnNameChangedListener deleteListener;

    public ProjectEditDialog(Context context, List<GongDiBean.DataBean> projects) {
        super(context);
        this.context = context;
        this.projects = projects;
    }

    public void setDeleteListener(OnNameChangedListener l) {
        this.deleteListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_project);

        RecyclerView recyclerView = findViewById(R.id.gongdi_recycler);
        TextView addProjectButton = findViewById(R.id.tv_add_gd);
        final GongDiAdapter gongDiAdapter = new GongDiAdapter(context, projects, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(gongDiAdapter);

        addProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a blank project and redraws. Nothing is stored until a save or removal
                // happens.
                projects.add(new GongDiBean.DataBean());
                gongDiAdapter.notifyDataSetChanged();
            }
        });

        gongDiAdapter.setOnDataChangeListener(new GongDiAdapter.OnDataChangeListener() {
            @Override
            public void getData() {
                gongDiAdapter.notifyDataSetChanged();
            }
        });

        gongDiAdapter.setOnSaveListener(new GongDiAdapter.OnSaveListener() {

            @Override
            public void onSave(String name, int pos) {
                // 保存修改到本地

                projects.get(pos).setName(name);
                // pos indexes projects, so it must match the adapter position of the edited row.
                gongDiAdapter.notifyDataSetChanged();
                List<GongDiBean.DataBean> data = gongDiAdapter.getItems();
                GongDiBean bean = new GongDiBean();
                bean.setData(data);

                // 保存到本地
                String dataStr = JSON.toJSONString(bean);
                SharedPreferences mSharedPreferences = context.getSharedPreferences("xiangmu", Context.MODE_PRIVATE);
                // commit writes synchronously, so the stored entry is up to date before the
                // listener is called.
                mSharedPreferences.edit().putString("data", dataStr).commit();

                // Reports the new name only after it has been stored.
                deleteListener.onNameChanged(name);
            }
        });

        // This callback only redraws and rewrites the stored entry from getItems; it does not
        // touch projects itself.
        gongDiAdapter.setOnRemoveListener(new GongDiAdapter.OnRemoveListener() {
            @Override
            public void getData() {
                gongDiAdapter.notifyDataSetChanged();
                List<GongDiBean.DataBean> data = gongDiAdapter.getItems();
                GongDiBean bean = new GongDiBean();
                bean.setData(data);

                // 保存到本地
                String dataStr = JSON.toJSONString(bean);
                SharedPreferences mSharedPreferences = context.getSharedPreferences("xiangmu", Context.MODE_PRIVATE);
                mSharedPreferences.edit().putString("data", dataStr).commit();
            }
        });

        gongDiAdapter.setOnItemClickListener(new GongDiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                // A tap forwards the tapped name through the same listener used for renames,
                // without saving anything.
                deleteListener.onNameChanged(name);
            }
        });

    }

    public interface OnNameChangedListener {

        void onNameChanged(String newName);
    }
}
