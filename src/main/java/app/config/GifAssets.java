/*
 * Static catalogue of GIF file-name groups. Each gifFramesN array lists the frames of one group.
 * registerGifSets puts references to all 36 arrays into gifSetList in numeric order, so index n of
 * the list is gifFramesN. gifSetList stays empty until registerGifSets runs, so it must be called
 * before any lookup by index.
 */
package app.config;

import com.valroro.qljsq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function: gif资源数据
 */
public class GifAssets {

    // 默认图片资源 id
      public  static int defaultImageRes = R.drawable.ic_qiaojiajiaodu_1;
      /**
       * Each entry is a bare file name with no folder; within a group the names are listed in
       * ascending order, e.g. a01, a02, a03.
       */
      public static String[] gifFrames0 = {"a01.gif", "a02.gif", "a03.gif"};
    public static String[] gifFrames1 = {"a11.gif", "a12.gif"};
    public static String[] gifFrames2 = {"a21.gif", "a22.gif"};
    public static String[] gifFrames3 = {"a31.gif", "a32.gif", "a33.gif"};
    public static String[] gifFrames4 = {"a41.gif", "a42.gif", "a43.gif"};
    public static String[] gifFrames5 = {"a51.gif", "a52.gif", "a53.gif"};
    public static String[] gifFrames6 = {"a61.gif", "a62.gif", "a63.gif"};
    public static String[] gifFrames7 = {"a71.gif", "a72.gif", "a73.gif"};
    public static String[] gifFrames8 = {"a81.gif", "a82.gif", "a83.gif"};
    public static String[] gifFrames9 = {"a91.gif", "a92.gif", "a93.gif", "a94.gif", "a95.gif"};
    /**
     * The largest group, with seven names; the smallest groups have two.
     */
    public static String[] gifFrames10 = {"a101.gif", "a102.gif", "a103.gif", "a104.gif", "a105.gif", "a106.gif", "a107.gif"};
    public static String[] gifFrames11 = {"a111.gif", "a112.gif", "a113.gif", "a114.gif"};
    public static String[] gifFrames12 = {"a121.gif", "a122.gif", "a123.gif"};
    public static String[] gifFrames13 = {"a131.gif", "a132.gif", "a133.gif", "a134.gif", "a135.gif", "a136.gif"};
    public static String[] gifFrames14 = {"a141.gif", "a142.gif", "a143.gif", "a144.gif", "a145.gif", "a146.gif"};
    public static String[] gifFrames15 = {"a151.gif", "a152.gif", "a153.gif", "a154.gif", "a155.gif", "a156.gif"};
    public static String[] gifFrames16 = {"a161.gif", "a162.gif", "a163.gif", "a164.gif", "a165.gif"};
    public static String[] gifFrames17 = {"a171.gif", "a172.gif"};
    public static String[] gifFrames18 = {"a181.gif", "a182.gif", "a183.gif", "a184.gif", "a185.gif"};
    public static String[] gifFrames19 = {"a191.gif", "a192.gif", "a193.gif"};
    public static String[] gifFrames20 = {"a201.gif", "a202.gif", "a203.gif"};
    public static String[] gifFrames21 = {"a211.gif", "a212.gif", "a213.gif", "a214.gif"};
    public static String[] gifFrames22 = {"a221.gif", "a222.gif", "a223.gif", "a224.gif"};
    public static String[] gifFrames23 = {"a231.gif", "a232.gif", "a233.gif"};
    public static String[] gifFrames24 = {"a241.gif", "a242.gif", "a243.gif"};
    public static String[] gifFrames25 = {"a251.gif", "a252.gif", "a253.gif"};
    public static String[] gifFrames26 = {"a261.gif", "a262.gif", "a263.gif"};
    public static String[] gifFrames27 = {"a271.gif", "a272.gif", "a273.gif"};
    public static String[] gifFrames28 = {"a281.gif", "a282.gif", "a283.gif"};
    public static String[] gifFrames29 = {"a291.gif", "a292.gif", "a293.gif"};
    public static String[] gifFrames30 = {"a301.gif", "a302.gif", "a303.gif"};
    public static String[] gifFrames31 = {"a311.gif", "a312.gif", "a313.gif"};
    public static String[] gifFrames32 = {"a321.gif", "a322.gif", "a323.gif"};
    public static String[] gifFrames33 = {"a331.gif", "a332.gif", "a333.gif"};
    public static String[] gifFrames34 = {"a341.gif", "a342.gif", "a343.gif"};
    public static String[] gifFrames35 = {"a351.gif", "a352.gif", "a353.gif", "a354.gif"};


    /**
     * Filled only by registerGifSets. It holds the arrays themselves, so changing an element of a
     * gifFramesN array is seen through the list, but reassigning a gifFramesN field after
     * registration leaves the list pointing at the old array.
     */
    public static List<String[]> gifSetList = new ArrayList<>();


    /**
     * Appends without clearing first: a second call leaves 72 entries, with indices 36 to 71
     * repeating 0 to 35, while lookups below 36 still return the right group.
     */
    public static void registerGifSets() {
        // The add order fixes the index mapping; inserting or reordering a line shifts every later
        // group.
        gifSetList.add(gifFrames0);
        gifSetList.add(gifFrames1);
        gifSetList.add(gifFrames2);
        gifSetList.add(gifFrames3);
        gifSetList.add(gifFrames4);
        gifSetList.add(gifFrames5);
        gifSetList.add(gifFrames6);
        gifSetList.add(gifFrames7);
        gifSetList.add(gifFrames8);
        gifSetList.add(gifFrames9);
        gifSetList.add(gifFrames10);
        gifSetList.add(gifFrames11);
        gifSetList.add(gifFrames12);
        gifSetList.add(gifFrames13);
        gifSetList.add(gifFrames14);
        gifSetList.add(gifFrames15);
        gifSetList.add(gifFrames16);
        gifSetList.add(gifFrames17);
        gifSetList.add(gifFrames18);
        gifSetList.add(gifFrames19);
        gifSetList.add(gifFrames20);
        gifSetList.add(gifFrames21);
        gifSetList.add(gifFrames22);
        gifSetList.add(gifFrames23);
        gifSetList.add(gifFrames24);
        gifSetList.add(gifFrames25);
        gifSetList.add(gifFrames26);
        gifSetList.add(gifFrames27);
        gifSetList.add(gifFrames28);
        gifSetList.add(gifFrames29);
        gifSetList.add(gifFrames30);
        gifSetList.add(gifFrames31);
        gifSetList.add(gifFrames32);
        gifSetList.add(gifFrames33);
        gifSetList.add(gifFrames34);
        // Last of 36 adds, so after one call gifSetList.size() is 36 and the top index is 35.
        gifSetList.add(gifFrames35);
    }
}
