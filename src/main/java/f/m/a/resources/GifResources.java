package f.m.a.resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed resource tables, indexed by position.
 */
public class GifResources {
    public static int[] emptyIds = new int[]{};

    // drawable resource ids
    public static int defaultIcon = 2131231254;
    /**
     * 22 entries. Callers indexing across several of these arrays must keep the lengths in step.
     */
    public static int[] iconIds = new int[]{
            2131231189, 2131231302, 2131231148, 2131231132, 2131231195, 2131231164, 2131231056,
            2131231060, 2131230891, 2131231080, 2131231166, 2131231158, 2131231157, 2131231154, 2131230963, 2131230967,
            2131231086, 2131231310, 2131231088, 2131231312, 2131231091, 2131231314,
    };

    /**
     * 32 entries, more than iconIds, so an index valid here can overrun iconIds.
     */
    public static int[] iconIds2 = new int[]{
            2131231274, 2131231507, 2131231399, 2131231515, 2131231389, 2131231394, 2131231496,
            2131231501, 2131231349, 2131231344, 2131231363, 2131231481, 2131231329, 2131231368, 2131231486, 2131231334,
            2131230817, 2131231037, 2131231041, 2131231035, 2131231239, 2131230840, 2131230845, 2131231384, 2131230873,
            2131230874, 2131231379, 2131230868, 2131231320, 2131231339, 2131231373, 2131231491,
    };

    /**
     * 16 entries. Positions 0 and 1, 2 and 3, 4 and 5, and 6 and 7 each repeat the same id.
     */
    public static int[] thumbIds = new int[]{
            2131231099, 2131231099, 2131231098, 2131231098, 2131231105, 2131231105, 2131231095,
            2131231095, 2131231100, 2131231096, 2131231097, 2131231104, 2131231103, 2131231101, 2131231102, 2131231094,
    };

    /**
     * Names join "a", the set number and the frame number. "a111" could read as set 1 frame 11 or
     * set 11 frame 1, so look files up through these arrays, not by parsing names.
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
     * Empty until registerGifSets runs. After that, list index equals set number, e.g.
     * gifSets.get(10) is gifSet10 with 7 files.
     */
    public static List<String[]> gifSets = new ArrayList<>();

    /**
     * Appends all 36 sets in numeric order, and that order is the index mapping. A second call
     * appends them again, giving 72 entries.
     */
    public static void registerGifSets() {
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

        gifSets.add(gifSet30);
        gifSets.add(gifSet31);
        gifSets.add(gifSet32);
        gifSets.add(gifSet33);

        gifSets.add(gifSet34);
        gifSets.add(gifSet35);
    }
}
