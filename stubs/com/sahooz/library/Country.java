/*
 * Stand-in for the sahooz country picker (com.sahooz.library), which no registry serves: a country
 * with its international calling code and its name in the device language. The list is built once
 * from the table below and kept until destroy() drops it.
 */
package com.sahooz.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Country {
    /** ISO 3166 region and its calling code, "XX:code" separated by commas. */
    private static final String CODES =
            "CN:86,HK:852,MO:853,TW:886,US:1,CA:1,GB:44,JP:81,KR:82,SG:65,MY:60,TH:66,VN:84,PH:63,"
            + "ID:62,IN:91,PK:92,BD:880,LK:94,NP:977,MM:95,KH:855,LA:856,MN:976,KZ:7,RU:7,UA:380,"
            + "BY:375,PL:48,CZ:420,SK:421,HU:36,RO:40,BG:359,GR:30,TR:90,DE:49,FR:33,IT:39,ES:34,"
            + "PT:351,NL:31,BE:32,LU:352,CH:41,AT:43,IE:353,DK:45,SE:46,NO:47,FI:358,IS:354,EE:372,"
            + "LV:371,LT:370,HR:385,SI:386,RS:381,CY:357,MT:356,IL:972,AE:971,SA:966,QA:974,KW:965,"
            + "BH:973,OM:968,JO:962,LB:961,IR:98,IQ:964,EG:20,MA:212,DZ:213,TN:216,NG:234,GH:233,"
            + "KE:254,ET:251,TZ:255,UG:256,ZA:27,AU:61,NZ:64,FJ:679,MX:52,BR:55,AR:54,CL:56,CO:57,"
            + "PE:51,VE:58,EC:593,UY:598,PY:595,BO:591,CU:53,DO:1,JM:1,PA:507,CR:506,GT:502";

    private static List<Country> all;

    public int code;
    public String name;
    public String locale;

    public Country(int code, String name, String locale) {
        this.code = code;
        this.name = name;
        this.locale = locale;
    }

    /** All countries, named in the current language, in the order of the table. */
    public static synchronized List<Country> getAll() {
        if (all == null) {
            List<Country> list = new ArrayList<>();
            for (String entry : CODES.split(",")) {
                String[] parts = entry.split(":");
                String region = parts[0];
                String name = new Locale("", region).getDisplayCountry();
                list.add(new Country(Integer.parseInt(parts[1]), name, region));
            }
            all = Collections.unmodifiableList(list);
        }
        return all;
    }

    /** Drops the cached list; the next getAll builds it again. */
    public static synchronized void destroy() {
        all = null;
    }
}
