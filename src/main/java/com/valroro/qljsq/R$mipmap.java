/*
 * Maps each mipmap image resource name to the integer ID the Android resource table assigns it, so
 * code can pass a compile-time constant wherever an Android API expects a resource ID instead of
 * looking the name up at run time. Every value has the form 0x7f0dNNNN: the top byte 0x7f marks
 * the app's own package, the next byte 0x0d is the type slot these entries share, and the low 16
 * bits are the entry index. The 308 fields take indices 0 through 0x133 (307) with no gaps, one
 * per name, in ascending character-code order of the name.
 */
package com.valroro.qljsq;

/**
 * Holds only constants, with no state or methods, so nothing here needs an instance or any call
 * order and its fields are read statically. Each field is a static final int initialised with a
 * literal, so Java inlines the number into every class that reads it when that class is compiled.
 * A value changed here therefore reaches a caller only after the caller is compiled again against
 * it.
 */
public final class R$mipmap {
  /**
   * Entry index 0, the lowest, because this name sorts first. Decoding 0x7f0d0000: (value >>> 24)
   * & 0xff gives 0x7f for the package, (value >>> 16) & 0xff gives 0x0d for the type, and value &
   * 0xffff gives 0 for the entry. A base name and its _1 form, as here at indices 0 and 1, are two
   * separate images that the code links only by name, not by any rule on their numbers.
   */
  public static final int baoliangwantou = 0x7f0d0000;
  public static final int baoliangwantou_1 = 0x7f0d0001;
  public static final int bend = 0x7f0d0002;
  /**
   * Sorting is by raw character code, not by visible word breaks: bend2_1 (index 3) comes before
   * bend_1 (index 4) because '2' is 0x32 and '_' is 0x5F. Because indices follow that order,
   * adding or removing a name shifts the index of every name that sorts after it. No value here
   * should therefore be hard-coded elsewhere or computed by adding an offset to a neighbour's
   * value.
   */
  public static final int bend2_1 = 0x7f0d0003;
  public static final int bend_1 = 0x7f0d0004;
  public static final int bend_inner = 0x7f0d0005;
  public static final int bend_inner_1 = 0x7f0d0006;
  public static final int bend_outer = 0x7f0d0007;
  public static final int bianjingdanbiansuo = 0x7f0d0008;
  public static final int bianjingdanbiansuo_1 = 0x7f0d0009;
  public static final int bianjingliangbiansuo = 0x7f0d000a;
  public static final int bianjingliangbiansuo_1 = 0x7f0d000b;
  public static final int caculator = 0x7f0d000c;
  public static final int chuiti = 0x7f0d000d;
  public static final int chuizhi3tong = 0x7f0d000e;
  public static final int chuizhi3tong_1 = 0x7f0d000f;
  public static final int chuizhihuowan90 = 0x7f0d0010;
  public static final int chuizhihuowan90_1 = 0x7f0d0011;
  public static final int chuizhihuowan90_2 = 0x7f0d0012;
  public static final int chuizhihuowan90_2_1 = 0x7f0d0013;
  /**
   * _out and _out_out are also full names in their own right: chuizhihuowan90_2_out and
   * chuizhihuowan90_2_out_out sit at 0x14 and 0x15, right after chuizhihuowan90_2_1 at 0x13,
   * because '1' (0x31) sorts before 'o' (0x6F).
   */
  public static final int chuizhihuowan90_2_out = 0x7f0d0014;
  public static final int chuizhihuowan90_2_out_out = 0x7f0d0015;
  public static final int degree_45_u = 0x7f0d0016;
  public static final int degree_45_u_1 = 0x7f0d0017;
  public static final int degree_45_u_out = 0x7f0d0018;
  public static final int duihao = 0x7f0d0019;
  public static final int duoceng1 = 0x7f0d001a;
  public static final int duoceng2 = 0x7f0d001b;
  public static final int duoceng3 = 0x7f0d001c;
  public static final int duoceng4 = 0x7f0d001d;
  public static final int duoceng5 = 0x7f0d001e;
  public static final int duoceng6 = 0x7f0d001f;
  public static final int duoceng7 = 0x7f0d0020;
  public static final int duoceng8 = 0x7f0d0021;
  /**
   * duoceng8 (0x21) precedes duoceng_bridge2 (0x22) because a digit sorts before '_', and likewise
   * duoceng_bridge2 precedes duoceng_bridge_1 (0x23). Any lookup by number must respect this order
   * rather than the order a person would read the names in.
   */
  public static final int duoceng_bridge2 = 0x7f0d0022;
  public static final int duoceng_bridge_1 = 0x7f0d0023;
  public static final int duoceng_bridge_out = 0x7f0d0024;
  public static final int duoshang = 0x7f0d0025;
  public static final int duoshang_1 = 0x7f0d0026;
  public static final int duowanrenyi = 0x7f0d0027;
  public static final int duowanrenyi_1 = 0x7f0d0028;
  public static final int duowanrenyi_out = 0x7f0d0029;
  public static final int duoxia = 0x7f0d002a;
  public static final int duoxia_1 = 0x7f0d002b;
  public static final int error = 0x7f0d002c;
  public static final int fang_90shangwan = 0x7f0d002d;
  public static final int fang_huowan_youshang = 0x7f0d002e;
  public static final int fang_huowan_zuoshang = 0x7f0d002f;
  public static final int fang_loudou_youxia = 0x7f0d0030;
  public static final int fang_loudou_zuoxia = 0x7f0d0031;
  public static final int fang_santong_hengshu = 0x7f0d0032;
  public static final int fang_santong_shang = 0x7f0d0033;
  public static final int fang_shangxialoudou_you = 0x7f0d0034;
  public static final int fang_shangxialoudou_zuo = 0x7f0d0035;
  public static final int formula_1 = 0x7f0d0036;
  public static final int gap_1 = 0x7f0d0037;
  public static final int gap_effect = 0x7f0d0038;
  public static final int gap_principle = 0x7f0d0039;
  public static final int gap_result = 0x7f0d003a;
  public static final int guoqiangwantou = 0x7f0d003b;
  public static final int guoqiangwantou_1 = 0x7f0d003c;
  public static final int guoqiaowantou = 0x7f0d003d;
  public static final int guoqiaowantou_1 = 0x7f0d003e;
  public static final int guoqiaowantou_out = 0x7f0d003f;
  public static final int guozhuwantou = 0x7f0d0040;
  public static final int guozhuwantou_1 = 0x7f0d0041;
  public static final int horizontal1 = 0x7f0d0042;
  public static final int horizontal1_1 = 0x7f0d0043;
  public static final int horizontal2 = 0x7f0d0044;
  public static final int horizontal2_1 = 0x7f0d0045;
  public static final int huan_out = 0x7f0d0046;
  public static final int huanpapo = 0x7f0d0047;
  public static final int huanpapo_1 = 0x7f0d0048;
  public static final int ic_245du = 0x7f0d0049;
  public static final int ic_245du_1 = 0x7f0d004a;
  public static final int ic_445du = 0x7f0d004b;
  public static final int ic_445du_1 = 0x7f0d004c;
  public static final int ic_445du_out = 0x7f0d004d;
  /**
   * ic_all lands at 0x4e, after ic_445du_out at 0x4d, because '4' (0x34) sorts before 'a' (0x61),
   * so within a shared prefix digits come ahead of letters in this list.
   */
  public static final int ic_all = 0x7f0d004e;
  public static final int ic_back_w = 0x7f0d004f;
  public static final int ic_bb = 0x7f0d0050;
  public static final int ic_buju = 0x7f0d0051;
  public static final int ic_c_g = 0x7f0d0052;
  public static final int ic_c_t = 0x7f0d0053;
  public static final int ic_ca_vip = 0x7f0d0054;
  public static final int ic_cb_close = 0x7f0d0055;
  public static final int ic_cb_open = 0x7f0d0056;
  public static final int ic_cjwt = 0x7f0d0057;
  public static final int ic_d3_g = 0x7f0d0058;
  public static final int ic_d3_t = 0x7f0d0059;
  public static final int ic_dg3 = 0x7f0d005a;
  public static final int ic_dg3_1 = 0x7f0d005b;
  public static final int ic_dhhy = 0x7f0d005c;
  public static final int ic_duoceng1 = 0x7f0d005d;
  public static final int ic_duoceng1_1 = 0x7f0d005e;
  public static final int ic_duoceng2 = 0x7f0d005f;
  public static final int ic_duoceng2_1 = 0x7f0d0060;
  public static final int ic_duowan_new = 0x7f0d0061;
  public static final int ic_duowan_new_1 = 0x7f0d0062;
  public static final int ic_exit = 0x7f0d0063;
  public static final int ic_fang_90shangwan_1 = 0x7f0d0064;
  public static final int ic_fang_chuizhiloudou_1 = 0x7f0d0065;
  public static final int ic_fang_huowan_youshang_1 = 0x7f0d0066;
  public static final int ic_fang_huowan_zuoshang_1 = 0x7f0d0067;
  public static final int ic_fang_loudou_youxia_1 = 0x7f0d0068;
  public static final int ic_fang_loudou_zuoxia_1 = 0x7f0d0069;
  public static final int ic_fang_pianxinloudou_1 = 0x7f0d006a;
  public static final int ic_fang_santong_hengshu_1 = 0x7f0d006b;
  public static final int ic_fang_santong_shang_1 = 0x7f0d006c;
  public static final int ic_fang_shangxialoudou_you_1 = 0x7f0d006d;
  public static final int ic_fang_shangxialoudou_zuo_1 = 0x7f0d006e;
  public static final int ic_fang_zhengloudou_1 = 0x7f0d006f;
  public static final int ic_gmxz = 0x7f0d0070;
  public static final int ic_goutou = 0x7f0d0071;
  public static final int ic_gsb = 0x7f0d0072;
  public static final int ic_gsb_big = 0x7f0d0073;
  public static final int ic_haoping = 0x7f0d0074;
  public static final int ic_hprc = 0x7f0d0075;
  public static final int ic_info_a = 0x7f0d0076;
  public static final int ic_info_q = 0x7f0d0077;
  public static final int ic_jdcl_big = 0x7f0d0078;
  public static final int ic_jg = 0x7f0d0079;
  public static final int ic_jg_big = 0x7f0d007a;
  public static final int ic_jiao = 0x7f0d007b;
  public static final int ic_jlq = 0x7f0d007c;
  public static final int ic_jsq = 0x7f0d007d;
  public static final int ic_jt3d = 0x7f0d007e;
  public static final int ic_kefu = 0x7f0d007f;
  public static final int ic_kthy = 0x7f0d0080;
  public static final int ic_kxjs_big = 0x7f0d0081;
  /**
   * Each field is public, so any class in the app can reference it. If a field is removed or
   * renamed here, source references to it stop compiling rather than failing at run time, which
   * makes the name, not the number, the stable handle.
   */
  public static final int ic_launcher = 0x7f0d0082;
  public static final int ic_lock = 0x7f0d0083;
  public static final int ic_lxwm = 0x7f0d0084;
  public static final int ic_magnify = 0x7f0d0085;
  public static final int ic_man = 0x7f0d0086;
  public static final int ic_mine_g = 0x7f0d0087;
  public static final int ic_mine_t = 0x7f0d0088;
  public static final int ic_minebac = 0x7f0d0089;
  public static final int ic_outcover = 0x7f0d008a;
  public static final int ic_param_tip = 0x7f0d008b;
  public static final int ic_pic_error = 0x7f0d008c;
  public static final int ic_qcgg = 0x7f0d008d;
  public static final int ic_reduce = 0x7f0d008e;
  public static final int ic_ry90 = 0x7f0d008f;
  public static final int ic_ry90_1 = 0x7f0d0090;
  public static final int ic_ryjjs = 0x7f0d0091;
  public static final int ic_ryjjs2 = 0x7f0d0092;
  public static final int ic_ryjjs2_1 = 0x7f0d0093;
  public static final int ic_ryjjs3 = 0x7f0d0094;
  public static final int ic_ryjjs3_1 = 0x7f0d0095;
  public static final int ic_shuiping = 0x7f0d0096;
  public static final int ic_shuiping_1 = 0x7f0d0097;
  public static final int ic_shuipingjisuan = 0x7f0d0098;
  public static final int ic_shuipingjisuan_1_1 = 0x7f0d0099;
  public static final int ic_sptj = 0x7f0d009a;
  public static final int ic_star_w = 0x7f0d009b;
  public static final int ic_star_y = 0x7f0d009c;
  public static final int ic_titletag = 0x7f0d009d;
  public static final int ic_tj = 0x7f0d009e;
  public static final int ic_tool_g = 0x7f0d009f;
  public static final int ic_tool_t = 0x7f0d00a0;
  public static final int ic_toolstop = 0x7f0d00a1;
  public static final int ic_tujie = 0x7f0d00a2;
  public static final int ic_video_g = 0x7f0d00a3;
  public static final int ic_video_t = 0x7f0d00a4;
  public static final int ic_vip = 0x7f0d00a5;
  public static final int ic_vip_small = 0x7f0d00a6;
  public static final int ic_wanneng = 0x7f0d00a7;
  public static final int ic_wanneng_1 = 0x7f0d00a8;
  public static final int ic_xiapo = 0x7f0d00a9;
  public static final int ic_xiapo_1 = 0x7f0d00aa;
  public static final int ic_xtxx = 0x7f0d00ab;
  public static final int ic_yjfk = 0x7f0d00ac;
  public static final int ic_zfx = 0x7f0d00ad;
  public static final int ic_zhxg = 0x7f0d00ae;
  public static final int ic_zskf = 0x7f0d00af;
  /**
   * icon2 at 0xb0 follows ic_zskf at 0xaf because the third character '_' (0x5F) sorts before 'o'
   * (0x6F), so every name beginning ic_ precedes every name beginning ico.
   */
  public static final int icon2 = 0x7f0d00b0;
  public static final int icon_3d = 0x7f0d00b1;
  public static final int icon_3d_theme = 0x7f0d00b2;
  public static final int icon_change = 0x7f0d00b3;
  public static final int icon_tip = 0x7f0d00b4;
  public static final int icon_video = 0x7f0d00b5;
  public static final int inner_angle = 0x7f0d00b6;
  public static final int jiezhi_4 = 0x7f0d00b7;
  public static final int loudou = 0x7f0d00b8;
  public static final int loudou_1 = 0x7f0d00b9;
  /**
   * m101 at 0xba sorts before matikou at 0xbb because '1' (0x31) is lower than 'a' (0x61). Worked
   * decode of 0x7f0d00ba: entry index 0xba is 186, the 187th mipmap name counting from index 0.
   */
  public static final int m101 = 0x7f0d00ba;
  public static final int matikou = 0x7f0d00bb;
  public static final int matikou_1 = 0x7f0d00bc;
  public static final int outer_angle = 0x7f0d00bd;
  public static final int papo = 0x7f0d00be;
  public static final int papo_1 = 0x7f0d00bf;
  public static final int papo_f = 0x7f0d00c0;
  public static final int papo_f_1 = 0x7f0d00c1;
  public static final int papo_out = 0x7f0d00c2;
  public static final int papo_out_out = 0x7f0d00c3;
  public static final int paposhuiping_out = 0x7f0d00c4;
  public static final int pingyipapo_y_1 = 0x7f0d00c5;
  public static final int pingyipapo_you = 0x7f0d00c6;
  public static final int pingyipapo_you_out = 0x7f0d00c7;
  public static final int pingyipapo_you_out1 = 0x7f0d00c8;
  public static final int pingyipapo_you_out2 = 0x7f0d00c9;
  public static final int pingyipapo_z_1 = 0x7f0d00ca;
  public static final int pingyipapo_zuo = 0x7f0d00cb;
  public static final int pingyipapo_zuo_out = 0x7f0d00cc;
  public static final int pingyipapo_zuo_out1 = 0x7f0d00cd;
  public static final int pingyipapo_zuo_out2 = 0x7f0d00ce;
  public static final int pingyixiapo_y_1 = 0x7f0d00cf;
  public static final int pingyixiapo_you = 0x7f0d00d0;
  public static final int pingyixiapo_you_out = 0x7f0d00d1;
  public static final int pingyixiapo_you_out1 = 0x7f0d00d2;
  public static final int pingyixiapo_you_out2 = 0x7f0d00d3;
  public static final int pingyixiapo_z_1 = 0x7f0d00d4;
  public static final int pingyixiapo_zuo = 0x7f0d00d5;
  public static final int pingyixiapo_zuo_out = 0x7f0d00d6;
  public static final int pingyixiapo_zuo_out1 = 0x7f0d00d7;
  public static final int pingyixiapo_zuo_out2 = 0x7f0d00d8;
  public static final int qjcc = 0x7f0d00d9;
  public static final int qjcc_1 = 0x7f0d00da;
  public static final int rigong_1 = 0x7f0d00db;
  public static final int rigong_2 = 0x7f0d00dc;
  public static final int rigong_3 = 0x7f0d00dd;
  public static final int rigong_4 = 0x7f0d00de;
  public static final int rigong_5 = 0x7f0d00df;
  public static final int rigong_6 = 0x7f0d00e0;
  public static final int round_calculate = 0x7f0d00e1;
  public static final int round_calculate_1 = 0x7f0d00e2;
  /**
   * Numeric parts are compared character by character, not as numbers. s_18, s_19 and s_20 sort as
   * expected here only because each has two digits; a name such as s_9 would sort after all three
   * of them and after s_20_1.
   */
  public static final int s_18 = 0x7f0d00e3;
  public static final int s_18_1 = 0x7f0d00e4;
  public static final int s_19 = 0x7f0d00e5;
  public static final int s_19_1 = 0x7f0d00e6;
  public static final int s_20 = 0x7f0d00e7;
  public static final int s_20_1 = 0x7f0d00e8;
  public static final int sanmianxiepo_back_out = 0x7f0d00e9;
  public static final int sansitong = 0x7f0d00ea;
  public static final int sansitong_1 = 0x7f0d00eb;
  public static final int santongxieshang = 0x7f0d00ec;
  public static final int santongxieshang_1 = 0x7f0d00ed;
  public static final int santongxiexia = 0x7f0d00ee;
  public static final int santongxiexia_1 = 0x7f0d00ef;
  public static final int shangfan3 = 0x7f0d00f0;
  public static final int shangfan3_1 = 0x7f0d00f1;
  public static final int shangfan4 = 0x7f0d00f2;
  public static final int shangfan4_1 = 0x7f0d00f3;
  public static final int shangfan90_si = 0x7f0d00f4;
  public static final int shangfan90_si_1 = 0x7f0d00f5;
  public static final int shangfanneijiao = 0x7f0d00f6;
  public static final int shangfanneijiao_1 = 0x7f0d00f7;
  public static final int shangfanwaijiao = 0x7f0d00f8;
  public static final int shangfanwaijiao_1 = 0x7f0d00f9;
  public static final int shuiping3 = 0x7f0d00fa;
  public static final int shuiping3_1 = 0x7f0d00fb;
  public static final int shuiping4 = 0x7f0d00fc;
  public static final int shuiping4_1 = 0x7f0d00fd;
  public static final int shuiping90_si = 0x7f0d00fe;
  public static final int shuiping90_si_1 = 0x7f0d00ff;
  /**
   * shuiping90_si (0xfe) and shuiping90_si_1 (0xff) fill the last two indices below 0x100, and
   * this name takes 0x100. The entry field is 16 bits wide, so crossing 0xff only changes the low
   * bytes and never the 0x7f0d prefix.
   */
  public static final int shuipinghuowan90 = 0x7f0d0100;
  public static final int shuipinghuowan90_1 = 0x7f0d0101;
  public static final int shuipinghuowanyibian = 0x7f0d0102;
  public static final int shuipinghuowanyibian_1 = 0x7f0d0103;
  public static final int shuipingneijiao = 0x7f0d0104;
  public static final int shuipingneijiao_1 = 0x7f0d0105;
  public static final int shuipingry = 0x7f0d0106;
  public static final int shuipingry_1 = 0x7f0d0107;
  public static final int shuipingwaijiao = 0x7f0d0108;
  public static final int shuipingwaijiao_1 = 0x7f0d0109;
  public static final int shuipingwan = 0x7f0d010a;
  public static final int shuipingwan_1 = 0x7f0d010b;
  public static final int simple_angle = 0x7f0d010c;
  public static final int simple_angle_1 = 0x7f0d010d;
  public static final int simple_angle_out = 0x7f0d010e;
  public static final int smalltobig = 0x7f0d010f;
  public static final int smalltobig_1 = 0x7f0d0110;
  public static final int ti_pian = 0x7f0d0111;
  public static final int warn = 0x7f0d0112;
  public static final int xiafan3 = 0x7f0d0113;
  public static final int xiafan3_1 = 0x7f0d0114;
  public static final int xiafan4 = 0x7f0d0115;
  public static final int xiafan4_1 = 0x7f0d0116;
  public static final int xiafan90_si = 0x7f0d0117;
  public static final int xiafan90_si_1 = 0x7f0d0118;
  public static final int xiafanneijiao = 0x7f0d0119;
  public static final int xiafanneijiao_1 = 0x7f0d011a;
  public static final int xiafanry = 0x7f0d011b;
  public static final int xiafanry_1 = 0x7f0d011c;
  public static final int xiafanwaijiao = 0x7f0d011d;
  public static final int xiafanwaijiao_1 = 0x7f0d011e;
  public static final int xiapo = 0x7f0d011f;
  public static final int xiapo_1 = 0x7f0d0120;
  public static final int xiexia3_2tong = 0x7f0d0121;
  public static final int xiexia3_2tong_1 = 0x7f0d0122;
  public static final int xiexia3_2tong_out = 0x7f0d0123;
  public static final int xiexia3_2tong_out_out = 0x7f0d0124;
  public static final int xiexia3_3tong = 0x7f0d0125;
  public static final int xiexia3_3tong_1 = 0x7f0d0126;
  /**
   * xiexia3tong_3 at 0x127 follows xiexia3_3tong_1 at 0x126 because, after the shared xiexia3, the
   * next characters are 't' (0x74) and '_' (0x5F), and '_' is lower.
   */
  public static final int xiexia3tong_3 = 0x7f0d0127;
  public static final int xiexia3tong_3_out = 0x7f0d0128;
  public static final int xiexia3tong_3_out_out = 0x7f0d0129;
  /**
   * y3_santong (0x12a) precedes y3santong_out (0x12b) because '_' sorts before 's'. The two names
   * differ by one character and are still distinct resources with distinct IDs.
   */
  public static final int y3_santong = 0x7f0d012a;
  public static final int y3santong_out = 0x7f0d012b;
  public static final int y3santong_out_out = 0x7f0d012c;
  public static final int youshuipingwan = 0x7f0d012d;
  public static final int youshuipingwan_1 = 0x7f0d012e;
  public static final int zhengti = 0x7f0d012f;
  public static final int zwsp_yt = 0x7f0d0130;
  public static final int zwsp_yt_1 = 0x7f0d0131;
  public static final int zwxp_yt = 0x7f0d0132;
  /**
   * Last and highest entry, 0x7f0d0133: the low 16 bits 0x133 equal 307, so with entries 0 through
   * 307 filled the type holds 308 names, matching the count of fields above. A new name sorting
   * after zwxp_yt_1 would take 0x134.
   */
  public static final int zwxp_yt_1 = 0x7f0d0133;
}
