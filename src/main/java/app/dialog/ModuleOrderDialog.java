/*
 * Lets the user reorder four calculation modules by long-press dragging in a RecyclerView, then
 * saves the chosen order. An order is an int array of module codes 0 to 3, mapped to display names
 * by refreshModules and back to codes by confirmOrder. showDialog shows the AlertDialog, then
 * bindViews builds the name list and adapter, and applyOrder fills it, preferring the four
 * module_N values stored through SpHelper over the caller's array. Confirm turns the names back
 * into codes, stores them and passes them to the OnConfirmListener; cancel only closes.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;

import app.util.CommonUtils;
import app.prefs.SpHelper;
import app.ui.adapter.ReorderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModuleOrderDialog {
    public Context context;
    public AlertDialog dialog;
    public OnConfirmListener listener;
    /**
     * refreshModules and resetOrder clear and refill this same list rather than assigning a new
     * one, then notify the adapter built from it.
     */
    public List<String> moduleNames;
    public ReorderAdapter adapter;

    public interface OnConfirmListener {
        void onConfirm(int[] newOrder);
    }

    public ModuleOrderDialog(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 显示可拖动模块排序弹窗
     */
    public void showDialog(final int[] moduleOrders, OnConfirmListener listener) {
        this.listener = listener;
        View dialogView = View.inflate(context, R.layout.reorder_modules, null);
        dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .show();
        // Clearing the window background lets the layout draw its own background instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(null);
        bindViews(dialogView);
        // applyOrder must follow bindViews, which creates the moduleNames and adapter that it
        // fills.
        applyOrder(moduleOrders);
        afterShow();
    }

    /**
     * 绑定视图 + 自定义拖拽排序
     */
    public final void bindViews(View dialogView) {
        RecyclerView rv = dialogView.findViewById(R.id.rv);
        TextView cancelBtn = dialogView.findViewById(R.id.cancel);
        TextView confirmBtn = dialogView.findViewById(R.id.confirm);

        // 模块名称列表
        moduleNames = new ArrayList<>();
        moduleNames.add("特殊计算");
        moduleNames.add("桥架弯头普通计算");
        moduleNames.add("桥架弯头高级计算");
        moduleNames.add("桥架仿成品计算");

        // The adapter's own move callback is left empty; drags are handled by onMove below, which
        // calls adapter.moveItem.
        adapter = new ReorderAdapter(
                context,
                moduleNames,
                (from, to) -> {
                }
        );

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        // ==========================================
        // 自定义拖拽排序逻辑
        // ==========================================
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                // 只允许上下拖动
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Swipe flags are 0, so rows can be dragged vertically but never swiped away.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {

                // ItemTouchHelper calls onMove each time the dragged row passes another, so a long
                // drag arrives as a series of moves.
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();

                // 调用 adapter 移动
                adapter.moveItem(fromPos, toPos);

                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the dragged view at its new position.
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不需要滑动删除
            }
        });

        itemTouchHelper.attachToRecyclerView(rv);

        cancelBtn.setOnClickListener(v -> dismissDialog());
        confirmBtn.setOnClickListener(v -> confirmOrder());
    }

    public final void afterShow() {
    }

    /**
     * 应用排序
     */
    public final void applyOrder(int[] order) {
        // 优先使用本地存储的排序
        int[] savedOrder = loadModuleOrder();
        // A stored order wins. For example, stored values 2,0,1,3 cause the caller's array to be
        // ignored, and module 2 is listed first.
        if (savedOrder != null && hasSavedOrder()) {
            refreshModules(savedOrder);
            return;
        }
        // A null array or one whose length is not 4 falls back to the default 0,1,2,3 order.
        if (order == null || order.length != 4) {
            resetOrder();
        } else {
            refreshModules(order);
        }
    }

    /**
     * Any of the four keys reading -1 means no complete order was saved; an exception while
     * reading is logged and treated as unsaved.
     */
    private static boolean hasSavedOrder() {
        try {
            return SpHelper.getInt("module_order", "module_0") != -1
                    && SpHelper.getInt("module_order", "module_1") != -1
                    && SpHelper.getInt("module_order", "module_2") != -1
                    && SpHelper.getInt("module_order", "module_3") != -1;
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return false;
    }

    /**
     * 本地加载排序数据
     */
    public static int[] loadModuleOrder() {
        // Never returns null: a missing key and a read failure both give 0,1,2,3, so callers
        // always receive four codes.
        try {
            int m0 = SpHelper.getInt("module_order", "module_0");
            int m1 = SpHelper.getInt("module_order", "module_1");
            int m2 = SpHelper.getInt("module_order", "module_2");
            int m3 = SpHelper.getInt("module_order", "module_3");
            // 如果没有存储，使用默认顺序
            if (m0 == -1 || m1 == -1 || m2 == -1 || m3 == -1) {
                return new int[]{0, 1, 2, 3};  // 默认顺序
            }
            return new int[]{m0, m1, m2, m3};
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return new int[]{0, 1, 2, 3};  // 默认顺序
    }

    /**
     * 刷新列表显示
     */
    public final void refreshModules(int[] newOrder) {
        List<String> temp = new ArrayList<>();
        // Codes outside 0 to 3 are skipped, so an array like 0,1,5,3 shows only three modules.
        for (int modCode : newOrder) {
            switch (modCode) {
                case 0:
                    temp.add("特殊计算");
                    break;
                case 1:
                    temp.add("桥架弯头普通计算");
                    break;
                case 2:
                    temp.add("桥架弯头高级计算");
                    break;
                case 3:
                    temp.add("桥架仿成品计算");
                    break;
            }
        }

        moduleNames.clear();
        moduleNames.addAll(temp);
        adapter.notifyDataSetChanged();
    }

    /**
     * 重置默认顺序
     */
    public final void resetOrder() {
        moduleNames.clear();
        moduleNames.add("特殊计算");
        moduleNames.add("桥架弯头普通计算");
        moduleNames.add("桥架弯头高级计算");
        moduleNames.add("桥架仿成品计算");
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认修改顺序并保存到本地
     */
    public final void confirmOrder() {
        if (listener != null) {
            // Sized from the current list; a name that matches no case leaves the default 0 in its
            // slot.
            int[] newOrder = new int[moduleNames.size()];
            for (int i = 0; i < moduleNames.size(); i++) {
                String name = moduleNames.get(i);
                switch (name) {
                    case "特殊计算":
                        newOrder[i] = 0;
                        break;
                    case "桥架弯头普通计算":
                        newOrder[i] = 1;
                        break;
                    case "桥架弯头高级计算":
                        newOrder[i] = 2;
                        break;
                    case "桥架仿成品计算":
                        newOrder[i] = 3;
                        break;
                }
            }
            // 保存到本地
            saveModuleOrder(newOrder);
            // The order is stored before the listener runs, so a listener that calls
            // loadModuleOrder already sees the new values.
            listener.onConfirm(newOrder);
        }
        // Runs even when no listener is set, in which case nothing is saved.
        dismissDialog();
    }

    /**
     * 保存排序数据到本地存储
     */
    public final void saveModuleOrder(int[] order) {
        try {
            // An array of any length other than 4 is not stored, and no error is reported.
            if (order != null && order.length == 4) {
                SpHelper.putInt("module_order", "module_0", order[0]);
                SpHelper.putInt("module_order", "module_1", order[1]);
                SpHelper.putInt("module_order", "module_2", order[2]);
                SpHelper.putInt("module_order", "module_3", order[3]);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    public void dismissDialog() {
        // Covers both a dialog never shown and one already closed, so repeated calls do nothing
        // extra.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
