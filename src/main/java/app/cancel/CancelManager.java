/*
 * Tracks cancelable tasks in a public map keyed by id, cancelling one by id or all together, and
 * removing them from the map afterwards.
 */
package app.cancel;

import java.util.HashMap;
import java.util.Map;

public class CancelManager {
    public Map<String, Cancelable> tasks = new HashMap<>();

    public void cancelTask(String taskId) {
        if (taskId.equals("")){
            return;
        }
        // An empty map means there is nothing to cancel; otherwise the id is removed even when no
        // task was stored under it.
        if (tasks.size() > 0){
            Cancelable task = tasks.get(taskId);
            if (task != null) {
                task.cancel();
            }
            removeTask(taskId);
        }
    }

    public void cancelAll() {
        for (Cancelable task : tasks.values()) {
            task.cancel();
        }
        tasks.clear();
    }

    // 移除完成或取消的任务
    public final void removeTask(String taskId) {
        tasks.remove(taskId);
    }
}
