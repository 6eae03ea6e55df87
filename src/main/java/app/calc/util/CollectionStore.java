/*
 * Keeps the signed-in user's favourites in SpHelper as a JSON array of MainBean, stored under the
 * user's phone and the fixed name "datas_collection". add, remove and contains each call load,
 * then change or scan the list; add and remove write it back through save. Entries are matched by
 * getMainTitle, so titles act as unique keys. Without a user from UserStore.getPerson, nothing is
 * read or written.
 */
package app.calc.util;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;

import app.user.UserStore;
import app.util.AppLogger;
import app.util.CommonUtils;
import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏数据存取管理类
 * */
public class CollectionStore {
    // 存储key
    public static String storeKey="collection_data";
    /**
     * 从本地存储获取收藏数据
     * */
    public static List<MainBean> load(){
        try{
            Person user= UserStore.getPerson();
            if(user==null){
                return null;
            }
            storeKey=user.getPhone();
            String str= SpHelper.getString(storeKey, "datas_collection");
            AppLogger.logDebug("==>CollectionMag","读取收藏数据成功: "+str);
            // A missing or empty stored value gives an empty list, whereas no user gives null,
            // which contains checks for.
            if(str==null||str.isEmpty()){
                return new ArrayList<>();
            }
            return JSON.parseArray(str, MainBean.class);
        }catch (Exception ex){
            CommonUtils.logException(ex);
        }
        return new ArrayList<>();
    }
    /**
     * 从收藏中移除
     * */
    public static boolean remove(MainBean data){
        if(UserStore.getPerson()==null){
            return false;
        }
        List<MainBean> _list=load();
        // The list is modified inside the for-each loop, so the method has to return right after
        // the removal; continuing would advance the iterator over a changed list. Only the first
        // entry with a matching title is removed.
        for (MainBean item: _list) {
            if(item.getMainTitle().equals(data.getMainTitle())){
                _list.remove(item);
                return save(_list);
            }
        }
        return false;
    }
    /**
     * 添加到收藏
     * */
    public static boolean add(MainBean data){
        if(UserStore.getPerson()==null){
            return false;
        }
        List<MainBean> _list=load();
        // A title already present is refused with false and nothing is written.
        for (MainBean item: _list) {
            if(item.getMainTitle().equals(data.getMainTitle())){
                return false;
            }
        }
        _list.add(data);
        return save(_list);
    }
    /**
     * 清空收藏数据
    * */
    public static void clear(){
        save(new ArrayList<>());
        AppLogger.logDebug("==>CollectionMag","清空收藏数据成功");
    }
    /**
     * 是否收藏
    * */
    public static boolean contains(String title){
        try{
            if(UserStore.getPerson()==null){
                return false;
            }
            List<MainBean> _list=load();
            if(_list==null){
                AppLogger.logDebug("==>CollectionMag","收藏数据为空");
                return false;
            }
            for (MainBean item: _list) {
                if(item.getMainTitle().equals(title)){
                    return  true;
                }
            }
            return  false;
        }catch (Exception ex){
            CommonUtils.logException(ex);
        }
        return false;
    }
    /**
     * 保存收藏数据到本地存储
     * */
    public static boolean save(List<MainBean> list){
        // A null list returns false without touching storage; otherwise the whole list replaces
        // the stored value.
        if(list!=null){
            try{
                Person user= UserStore.getPerson();
                if(user==null){
                    return false;
                }
                storeKey=user.getPhone();
                String str= JSON.toJSONString(list);
                SpHelper.putString(storeKey, "datas_collection", str);
                AppLogger.logDebug("==>CollectionMag","保存收藏数据成功: "+str);
                return true;
            }catch (Exception ex){
                CommonUtils.logException(ex);
            }
        }
        return false;
    }
}
