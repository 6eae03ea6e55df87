/*
 * Holds static drawable id tables and named GIF groups, plus gifSets, which stays empty until
 * registerGifSets fills it. registerGifSets adds the 36 name arrays in order, so gifSets.get(i) is
 * gifSetNN with NN equal to i, from 00 to 35. Each group lists files named "a" + group number +
 * running index + ".gif", e.g. gifSet10 holds a101.gif through a107.gif. Every field is public,
 * static and not final, so any caller can reassign or change it.
 */
package f.m.a.resources;

import com.valroro.qljsq.R;

import java.util.ArrayList;
import java.util.List;

public class GifResources {
    /**
     * Zero-length array, so reading any index throws ArrayIndexOutOfBoundsException.
     */
    public static int[] emptyIds = new int[]{};

    // drawable resource ids
    public static int defaultIcon = R.drawable.matikou_shiyitu;
    /**
     * 22 ids at indices 0 to 21; any index above 21 throws.
     */
    public static int[] iconIds = new int[]{
            R.drawable.ic_wanneng_1, R.drawable.qjcc_1, R.drawable.ic_qiaojiajiaodu_1, R.drawable.ic_papo_1, R.drawable.ic_xiapo_1, R.drawable.ic_shuiping_1, R.drawable.ic_245du_1,
            R.drawable.ic_445du_1, R.drawable.degree_45_u, R.drawable.ic_dg3_1, R.drawable.ic_shuipingjisuan_1_1, R.drawable.ic_ryjjs_1, R.drawable.ic_ryjjs3_1, R.drawable.ic_ry90_1, R.drawable.duoshang_1, R.drawable.duoxia_1,
            R.drawable.ic_duoceng1_1, R.drawable.s_18_1, R.drawable.ic_duoceng2_1, R.drawable.s_19_1, R.drawable.ic_duowan_new_1, R.drawable.s_20_1,
    };

    /**
     * 32 ids at indices 0 to 31.
     */
    public static int[] iconIds2 = new int[]{
            R.drawable.papo_1, R.drawable.xiapo, R.drawable.shuipingwan_1, R.drawable.youshuipingwan_1, R.drawable.shuipingneijiao_1, R.drawable.shuipingwaijiao_1, R.drawable.xiafanneijiao_1,
            R.drawable.xiafanwaijiao_1, R.drawable.shangfanwaijiao_1, R.drawable.shangfanneijiao_1, R.drawable.shuiping3_1, R.drawable.xiafan3_1, R.drawable.shangfan3_1, R.drawable.shuiping4_1, R.drawable.xiafan4_1, R.drawable.shangfan4_1,
            R.drawable.baoliangwantou_1, R.drawable.guoqiaowantou_1, R.drawable.guozhuwantou_1, R.drawable.guoqiangwantou_1, R.drawable.loudou_1, R.drawable.bianjingdanbiansuo_1, R.drawable.bianjingliangbiansuo_1, R.drawable.shuipinghuowanyibian_1, R.drawable.chuizhihuowan90_1,
            R.drawable.chuizhihuowan90_2, R.drawable.shuipinghuowan90_1, R.drawable.chuizhi3tong_1, R.drawable.sansitong_1, R.drawable.shangfan90_si_1, R.drawable.shuiping90_si_1, R.drawable.xiafan90_si_1,
    };

    /**
     * 16 ids. Indices 0 and 1, 2 and 3, 4 and 5, and 6 and 7 each hold the same drawable, so each
     * pair shows the same image.
     */
    public static int[] thumbIds = new int[]{
            R.drawable.ic_fang_loudou_zuoxia, R.drawable.ic_fang_loudou_zuoxia, R.drawable.ic_fang_loudou_youxia, R.drawable.ic_fang_loudou_youxia, R.drawable.ic_fang_zhengloudou, R.drawable.ic_fang_zhengloudou, R.drawable.ic_fang_chuizhiloudou,
            R.drawable.ic_fang_chuizhiloudou, R.drawable.ic_fang_pianxinloudou, R.drawable.ic_fang_huowan_youshang, R.drawable.ic_fang_huowan_zuoshang, R.drawable.ic_fang_shangxialoudou_zuo, R.drawable.ic_fang_shangxialoudou_you, R.drawable.ic_fang_santong_hengshu, R.drawable.ic_fang_santong_shang, R.drawable.ic_fang_90shangwan,
    };

    /**
     * Group sizes range from 2 to 7 names (gifSet01 has 2, gifSet10 has 7), so callers must use
     * each array's length rather than a fixed count.
     */
    public static String[] gifSet00 = new String[]{"a01.gif", "a02.gif", "a03.gif"};
    public static String[] gifSet01 = new String[]{"a11.gif", "a12.gif"};
    public static String[] gifSet02 = new String[]{"a21.gif", "a22.gif"};

    public static String[] gifSet03 = new String[]{"a31.gif", "a32.gif", "a33.gif"};
    public static String[] gifSet04 = new String[]{"a41.gif", "a42.gif", "a43.gif"};
    public static String[] gifSet05 = new String[]{"a51.gif", "a52.gif", "a53.gif"};
    public static String[] gifSet06 = new String[]{"a61.gif", "a62.gif", "a63.gif"};
    public static String[] gifSet07 = new String[]{"a71.gif", "a72.gif", "a73.gif"};
    public static String[] gifSet08 = new String[]{"a81.gif", "a82.gif", "a83.gif"};
    public static String[] gifSet09 = new String[]{"a91.gif", "a92.gif", "a93.gif", "a94.gif", "a95.gif"};
    public static String[] gifSet10 = new String[]{"a101.gif", "a102.gif", "a103.gif", "a104.gif", "a105.gif", "a106.gif", "a107.gif"};
    public static String[] gifSet11 = new String[]{"a111.gif", "a112.gif", "a113.gif", "a114.gif"};
    public static String[] gifSet12 = new String[]{"a121.gif", "a122.gif", "a123.gif"};
    public static String[] gifSet13 = new String[]{"a131.gif", "a132.gif", "a133.gif", "a134.gif", "a135.gif", "a136.gif"};
    public static String[] gifSet14 = new String[]{"a141.gif", "a142.gif", "a143.gif", "a144.gif", "a145.gif", "a146.gif"};
    public static String[] gifSet15 = new String[]{"a151.gif", "a152.gif", "a153.gif", "a154.gif", "a155.gif", "a156.gif"};
    public static String[] gifSet16 = new String[]{"a161.gif", "a162.gif", "a163.gif", "a164.gif", "a165.gif"};
    public static String[] gifSet17 = new String[]{"a171.gif", "a172.gif"};
    public static String[] gifSet18 = new String[]{"a181.gif", "a182.gif", "a183.gif", "a184.gif", "a185.gif"};
    public static String[] gifSet19 = new String[]{"a191.gif", "a192.gif", "a193.gif"};
    public static String[] gifSet20 = new String[]{"a201.gif", "a202.gif", "a203.gif"};
    public static String[] gifSet21 = new String[]{"a211.gif", "a212.gif", "a213.gif", "a214.gif"};
    public static String[] gifSet22 = new String[]{"a221.gif", "a222.gif", "a223.gif", "a224.gif"};
    public static String[] gifSet23 = new String[]{"a231.gif", "a232.gif", "a233.gif"};
    public static String[] gifSet24 = new String[]{"a241.gif", "a242.gif", "a243.gif"};
    public static String[] gifSet25 = new String[]{"a251.gif", "a252.gif", "a253.gif"};
    public static String[] gifSet26 = new String[]{"a261.gif", "a262.gif", "a263.gif"};
    public static String[] gifSet27 = new String[]{"a271.gif", "a272.gif", "a273.gif"};
    public static String[] gifSet28 = new String[]{"a281.gif", "a282.gif", "a283.gif"};
    public static String[] gifSet29 = new String[]{"a291.gif", "a292.gif", "a293.gif"};
    public static String[] gifSet30 = new String[]{"a301.gif", "a302.gif", "a303.gif"};
    public static String[] gifSet31 = new String[]{"a311.gif", "a312.gif", "a313.gif"};
    public static String[] gifSet32 = new String[]{"a321.gif", "a322.gif", "a323.gif"};
    public static String[] gifSet33 = new String[]{"a331.gif", "a332.gif", "a333.gif"};
    public static String[] gifSet34 = new String[]{"a341.gif", "a342.gif", "a343.gif"};
    public static String[] gifSet35 = new String[]{"a351.gif", "a352.gif", "a353.gif", "a354.gif"};

    /**
     * Starts empty, so indexing it before registerGifSets throws IndexOutOfBoundsException.
     */
    public static List<String[]> gifSets = new ArrayList<>();

    /**
     * Appends without clearing, so a second call makes the list 72 long, with index 36 holding
     * gifSet00 again. A single call keeps index i matched to gifSetNN.
     */
    public static void registerGifSets() {
        // The order of these calls sets each list index: gifSet00 lands at 0, gifSet01 at 1, and
        // so on.
        gifSets.add(gifSet00);
        gifSets.add(gifSet01);
        gifSets.add(gifSet02);

        gifSets.add(gifSet03);
        gifSets.add(gifSet04);
        gifSets.add(gifSet05);
        gifSets.add(gifSet06);
        gifSets.add(gifSet07);
        gifSets.add(gifSet08);
        gifSets.add(gifSet09);
        gifSets.add(gifSet10);
        gifSets.add(gifSet11);
        gifSets.add(gifSet12);
        gifSets.add(gifSet13);
        gifSets.add(gifSet14);
        gifSets.add(gifSet15);
        gifSets.add(gifSet16);
        gifSets.add(gifSet17);
        gifSets.add(gifSet18);
        gifSets.add(gifSet19);
        gifSets.add(gifSet20);
        gifSets.add(gifSet21);
        gifSets.add(gifSet22);
        gifSets.add(gifSet23);
        gifSets.add(gifSet24);
        gifSets.add(gifSet25);
        gifSets.add(gifSet26);
        gifSets.add(gifSet27);
        gifSets.add(gifSet28);
        gifSets.add(gifSet29);

        // gifSet30 through gifSet35 take indices 30 to 35, the last six slots.
        gifSets.add(gifSet30);
        gifSets.add(gifSet31);
        gifSets.add(gifSet32);
        gifSets.add(gifSet33);

        gifSets.add(gifSet34);
        gifSets.add(gifSet35);
    }
}
