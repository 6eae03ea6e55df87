/*
 * Shows a list of GongDiBean.DataBean entries in a RecyclerView through GongDiAdapter, and lets
 * the user add blank rows, rename, remove or pick an entry. Renames and removals turn the
 * adapter's current list back into a GongDiBean and write it as JSON under key "data" in the
 * "xiangmu" shared preferences, so the stored state follows each such edit. Saved names and picked
 * entries are reported through DataListListener, which has to be set with setCallback before the
 * user can save or pick a row.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.GongDiBean;

import com.valroro.qljsq.adapter.GongDiAdapter;

import java.util.List;

public class DataListDialog extends AlertDialog {
    public Context context;

    /**
     * The add button appends to this list and onSave renames by index in it; the same reference is
     * handed to GongDiAdapter in onCreate.
     */
    public List<GongDiBean.DataBean> items;
    public DataListListener callback;

    public void setCallback(DataListListener callback) {
        this.callback = callback;
    }
    
    public DataListDialog(Context context,  List<GongDiBean.DataBean> items) {
        super(context);
        this.context = context;

        this.items = items;
    }

    public interface DataListListener {
        void onItemSelected(String name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        RecyclerView listView = findViewById(R.id.list_view);
        TextView addBtn= findViewById(R.id.add_btn);

        GongDiAdapter adapter = new GongDiAdapter(context, items, 0);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank DataBean is not written to preferences here; storage happens only in
                // the save and remove callbacks below.
                items.add(new GongDiBean.DataBean());
                adapter.notifyDataSetChanged();

            }
        });

        adapter.setOnDataChangeListener(new GongDiAdapter.OnDataChangeListener() {
            @Override
            public void getData() {
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnSaveListener(new GongDiAdapter.OnSaveListener() {
            @Override
            public void onSave(String name, int pos) {
                // pos indexes into items, and the rename is applied before the list is serialised
                // so that the stored JSON carries the new name.
                items.get(pos).setName(name);
                adapter.notifyDataSetChanged();
                List<GongDiBean.DataBean> data = adapter.getItems();
                GongDiBean bean = new GongDiBean();
                bean.setData(data);
                String xiangmu =JSON.toJSONString(bean);
                // commit() writes synchronously on the calling thread, so the stored list is
                // already updated when the callback below fires.
                context.
                        getSharedPreferences("xiangmu", Context.MODE_PRIVATE).edit().putString("data",xiangmu).commit();

                callback.onItemSelected(name);
            }
        });
        adapter.setOnRemoveListener(new GongDiAdapter.OnRemoveListener() {
            @Override
            public void getData() {

                // The adapter does the removal itself; this callback only refreshes the view and
                // stores the adapter's remaining items the same way onSave does.
                adapter.notifyDataSetChanged();
                List<GongDiBean.DataBean> data = adapter.getItems();
                GongDiBean bean = new GongDiBean();
                bean.setData(data);
                String xiangmu =JSON.toJSONString(bean);
                context.
                        getSharedPreferences("xiangmu", Context.MODE_PRIVATE).edit().putString("data",xiangmu).commit();


            }
        });
        // Tapping a row reports its name without saving anything.
        adapter.setOnItemClickListener(new GongDiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name) {
                callback.onItemSelected(name);
            }
        });
    }


}
