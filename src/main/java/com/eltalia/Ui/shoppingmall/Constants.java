/*
 * Central store of app-wide constants, lookup tables and mutable shared state, all held in static
 * members so any code in the process reads the same values without an instance. Static fields and
 * static blocks run top to bottom when the class first initializes, so each table is filled before
 * later initializers that read it. The tables map short string codes to drawable resource ids or
 * display labels, pair a brand list with a '#'-separated series string by position, and give
 * Handler-style message ids and request codes as plain ints. The non-final static fields act as
 * process-wide variables that any caller may overwrite, and nothing here synchronizes access to
 * them.
 */
package com.eltalia.ui.shoppingmall;

import com.eltalia.R;
import com.eltalia.logic.bean.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members. Reading a static final primitive or String set to a constant does not
 * trigger class initialization, because the compiler copies its value into the caller. Any other
 * static access runs every initializer below, including building the brand list and splitting the
 * series string.
 */
public class Constants {

	public static final String LOCAL_USERINFO_PATH = "user_info";

	/**
	 * Mutable and unset here, so each starts as null until other code assigns it. Readers should
	 * expect null before that.
	 */
	public static String version;
	public static String updateurl;
	public static String updateflag;
	/**
	 * Compile-time constant. Callers hold a copied value, so changing it or any other final String
	 * or int here takes effect only after those callers are recompiled.
	 */
	public static final int LISTVIEW_PAGESIZE = 10;

	/**
	 * 标签点
	 */
	public static Map<String, String> locations;
	/**
	 * 保险公司
	 */
	public static Map<String, String> securityCom;

	/**
	 * 消息提醒类型名称
	 */
	public static Map<String, String> txMap;

	public static final String PROBLEM_URL = "http://203.0.113.10:8088/czt/config/problem/problem.html";
	public static final String CAR_URL = "http://m.carportal.example";

	/**
	 * These status and type codes are non-final Strings, so compare them with equals rather than
	 * ==. Any reassignment is seen by every later reader. The three order statuses are the
	 * distinct codes "0", "1" and "2".
	 */
	public static String GOODS_TYPE_REAL = "02";
	public static String ORDERS_TYPE_REAL = "0";
	public static String ORDERS_STATUS_DOING = "0";
	public static String ORDERS_STATUS_CANCEL = "1";
	public static String ORDERS_STATUS_DONE = "2";
	public static String CONVERSION_ID_WHILE_MSG_CLICKED = "";
	/**
	 * Final String codes. MSG_INTERFACE_ERROR, MSG_INTERFACE_SUCCESS and MSG_INTENT_ERROR use the
	 * distinct values "0", "1" and "2". Code that branches on them must compare with equals.
	 */
	public static final String USE_TEST_MODE = "00";
	public static final String MSG_INTERFACE_ERROR = "0";
	public static final String MSG_INTERFACE_SUCCESS = "1";
	public static final String MSG_INTENT_ERROR = "2";

	/**
	 * Mutable String names shared process-wide. Changing one at runtime affects every later
	 * reader, while earlier reads keep the old value.
	 */
	public static String cacheDir = "e7560_cache";
	public static String cacheName = "cyq";
	public static String hasNewMessage = "hasNewMessage";
	public static String todayMsg = "todayMsg";

	/**
	 * Created at its declaration, which runs before the static block that follows, so the puts
	 * there have a map to fill. Moving the block above this line would make them throw a
	 * NullPointerException.
	 */
	public static Map<String, Integer> integralLogMap = new HashMap<String, Integer>();
	static {
		// Each key maps to a drawable id from R. A lookup with an unknown key returns null, and
		// unboxing that null into an int throws a NullPointerException, so callers should check
		// with containsKey or handle null.
		integralLogMap.put("xyhzc", R.drawable.user);
		integralLogMap.put("lyhdl", R.drawable.phone);

		integralLogMap.put("cgbdcl", R.drawable.car);
		integralLogMap.put("cgbdjsz", R.drawable.bc);

		integralLogMap.put("wsszxx", R.drawable.i);
		integralLogMap.put("ttdl", R.drawable.home);

		integralLogMap.put("ttcjf", R.drawable.hand);

		integralLogMap.put("fbxx", R.drawable.pen);
		integralLogMap.put("hdcytw", R.drawable.ask);

		integralLogMap.put("clwzjk", R.drawable.cl);
		// Two keys may share one drawable: "clwzjk" and "wzcx" both map to R.drawable.cl, and
		// "jfdkfk" and "jfdkfkth" both map to R.drawable.jfdk. Values are therefore not unique, so
		// the map cannot be inverted.
		integralLogMap.put("wzcx", R.drawable.cl);

		integralLogMap.put("wsgr", R.drawable.xz);

		integralLogMap.put("jfjl", R.drawable.jfjl);
		integralLogMap.put("jfcf", R.drawable.jfcf);

		integralLogMap.put("jfdkfk", R.drawable.jfdk);

		integralLogMap.put("jfdkfkth", R.drawable.jfdk);

		integralLogMap.put("jfjp", R.drawable.jfjp);
	}
	static {
		// Assigned inside the block, because the declaration above has no initializer. Each key
		// maps to a label string, and get returns null for any key not listed.
		txMap = new HashMap<String, String>();
		txMap.put("xzwztx", "新增违章");
		txMap.put("jzjfbdtx", "驾证记分变动");
		txMap.put("clnstx", "车辆年审");
		txMap.put("jznstx", "驾证年审");
		txMap.put("jzhztx", "驾证换证");
		txMap.put("bxdqtx", "保险到期");
		txMap.put("qsxxtx", "桥隧限行");
		txMap.put("dlxxxw", "道路限行新闻");
		txMap.put("cyqswz", "晒违章");
		txMap.put("cyqslk", "晒路况");
		txMap.put("cyqbbm", "帮帮忙");
		txMap.put("wzcltx", "违章处理通知");
		txMap.put("yhdltx", "未登录提醒");
		txMap.put("xttz", "系统通知");
		txMap.put("xxxhftx", "小芯芯回复");
	}

	/**
	 * Process-wide mutable flag and counter, written and read by other code with no
	 * synchronization. The initial values true and 0 apply only until the first assignment.
	 */
	public static boolean mark = true;
	public static int replyCount = 0;
	public static String photopath = "sdcard/e7560car/weizhang_photo.png";
	public static final int INSUREN_PRICE = 50;
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String TOUXIANG_BASEURL = "http://203.0.113.10:8088/czt";
	public static String CXLX_BQWF = "bqwf";
	public static String CXLX_LSWF = "lswf";
	/**
	 * The type codes "swz", "lxs", "bbm" and "slk" are distinct final Strings, so a switch or
	 * equals chain over them can tell each case apart.
	 */
	public static final String cyqtype_swz = "swz"; // 晒违章
	public static final String cyqtype_lxs = "lxs";
	public static final String cyqtype_bbm = "bbm"; // 帮帮忙
	public static final String cyqtype_slk = "slk"; // 晒路况

	/**
	 * TALK_TYPE_USR and TALK_TYPE_SYS hold the same texts as HDPTYPE_USR and HDPTYPE_SYS below,
	 * but these two are not final, so they can be reassigned while the HDPTYPE pair cannot.
	 */
	public static String TALK_TYPE_USR = "usr";
	public static String TALK_TYPE_SYS = "sys";

	public static final String HDPTYPE_USR = "usr";
	public static final String HDPTYPE_SYS = "sys";

	/**
	 * Shared user object, null until other code assigns it. Every reader sees the same reference,
	 * so changes to its fields are visible process-wide.
	 */
	public static UserInfo userInfo;
	public static String dzjcxh;
	public static String bdchannelid;
	public static String bduserid;
	public static final int QUERY_WEIZHANG = 8;
	/**
	 * FROM_QUERY is 0 and FROM_JSZH is 1, which tells callers apart. Both are mutable, so a
	 * reassignment could make them equal.
	 */
	public static int FROM_QUERY = 0;
	public static int FROM_JSZH = 1;
	/**
	 * Each entry is one String of three comma-separated parts: brand name, letter code, and
	 * drawable id as decimal digits. No brand name contains a comma, so splitting on "," always
	 * gives exactly three parts. The entry order matches the segment order of carSeries.
	 */
	public static ArrayList<String> carBarndList = new ArrayList<String>();
	static {
		// Concatenating the int resource id turns it into decimal text. For example, "奥迪,A4," +
		// R.drawable.a4 yields the name, "A4" and the id digits, and parsing the third split part
		// with Integer.parseInt recovers the int id.
		carBarndList.add("AC宝马,A1," + R.drawable.a1);
		carBarndList.add("AMG,A2," + R.drawable.a2);
		carBarndList.add("阿斯顿马丁,A3," + R.drawable.a3);
		carBarndList.add("奥迪,A4," + R.drawable.a4);
		carBarndList.add("巴博斯,B1," + R.drawable.b1);
		carBarndList.add("保时捷,B2," + R.drawable.b2);
		carBarndList.add("宝骏,B3," + R.drawable.b3);
		carBarndList.add("宝马,B4," + R.drawable.b4);
		carBarndList.add("北京汽车,B5," + R.drawable.b5);
		carBarndList.add("北汽幻速,B6," + R.drawable.b6);
		carBarndList.add("北汽威旺,B7," + R.drawable.b7);
		carBarndList.add("北汽制造,B8," + R.drawable.b8);
		carBarndList.add("奔驰,B9," + R.drawable.b9);
		carBarndList.add("奔腾,B10," + R.drawable.b10);
		carBarndList.add("本田,B11," + R.drawable.b11);
		carBarndList.add("比亚迪,B12," + R.drawable.b12);
		carBarndList.add("标致,B13," + R.drawable.b13);
		carBarndList.add("别克,B14," + R.drawable.b14);
		carBarndList.add("宾利,B15," + R.drawable.b15);
		carBarndList.add("布加迪,B16," + R.drawable.b16);
		carBarndList.add("昌河,C1," + R.drawable.c1);
		carBarndList.add("长安,C2," + R.drawable.c2);
		carBarndList.add("长城,C3," + R.drawable.c3);
		carBarndList.add("成功,C4," + R.drawable.c4);
		carBarndList.add("DS,D1," + R.drawable.d1);
		carBarndList.add("大迪,D2," + R.drawable.d2);
		carBarndList.add("大众,D3," + R.drawable.d3);
		carBarndList.add("道奇,D4," + R.drawable.d4);
		carBarndList.add("东风,D5," + R.drawable.d5);
		// This brand sits at index 29 of the list, counting A1 to A4 as 0 to 3, B1 to B16 as 4 to
		// 19, C1 to C4 as 20 to 23 and D1 to D6 as 24 to 29. Its matching carSeries segment is the
		// empty string between two consecutive '#' characters, so it has no series names.
		carBarndList.add("东风风度,D6," + R.drawable.d6);
		carBarndList.add("东风风神,D7," + R.drawable.d7);
		carBarndList.add("东风风行,D8," + R.drawable.d8);
		carBarndList.add("东风小康,D9," + R.drawable.d9);
		carBarndList.add("东南,D10," + R.drawable.d10);
		carBarndList.add("法拉利,F1," + R.drawable.f1);
		carBarndList.add("菲亚特,F2," + R.drawable.f2);
		carBarndList.add("丰田,F3," + R.drawable.f3);
		carBarndList.add("福迪,F4," + R.drawable.f4);
		carBarndList.add("福汽启腾,F5," + R.drawable.f5);
		carBarndList.add("福特,F6," + R.drawable.f6);
		carBarndList.add("福田,F7," + R.drawable.f7);
		carBarndList.add("GMC,G1," + R.drawable.g1);
		carBarndList.add("观致,G2," + R.drawable.g2);
		carBarndList.add("光冈,G3," + R.drawable.g3);
		carBarndList.add("广汽传祺,G4," + R.drawable.g4);
		carBarndList.add("广汽吉奥,G5," + R.drawable.g5);
		carBarndList.add("哈飞,H1," + R.drawable.h1);
		carBarndList.add("哈弗,H2," + R.drawable.h2);
		carBarndList.add("海格,H3," + R.drawable.h3);
		carBarndList.add("海马,H4," + R.drawable.h4);
		carBarndList.add("海马郑州,H5," + R.drawable.h5);
		carBarndList.add("悍马,H6," + R.drawable.h6);
		carBarndList.add("恒天,H7," + R.drawable.h7);
		carBarndList.add("红旗,H8," + R.drawable.h8);
		carBarndList.add("华普,H9," + R.drawable.h9);
		carBarndList.add("华颂,H10," + R.drawable.h10);
		carBarndList.add("华泰,H11," + R.drawable.h11);
		carBarndList.add("黄海,H12," + R.drawable.h12);
		carBarndList.add("Jeep,J1," + R.drawable.j1);
		carBarndList.add("吉利汽车,J2," + R.drawable.j2);
		carBarndList.add("江淮,J3," + R.drawable.j3);
		carBarndList.add("江铃,J4," + R.drawable.j4);
		carBarndList.add("捷豹,J5," + R.drawable.j5);
		carBarndList.add("金杯,J6," + R.drawable.j6);
		carBarndList.add("金龙汽车,J7," + R.drawable.j7);
		carBarndList.add("金旅,J8," + R.drawable.j8);
		carBarndList.add("九龙,J9," + R.drawable.j9);
		carBarndList.add("KTM,K1," + R.drawable.k1);
		carBarndList.add("卡尔森,K2," + R.drawable.k2);
		carBarndList.add("开瑞,K3," + R.drawable.k3);
		carBarndList.add("凯迪拉克,K4," + R.drawable.k4);
		carBarndList.add("凯翼,K5," + R.drawable.k5);
		carBarndList.add("科尼赛克,K6," + R.drawable.k6);
		carBarndList.add("克莱斯勒,K7," + R.drawable.k7);
		carBarndList.add("兰博基尼,L1," + R.drawable.l1);
		carBarndList.add("劳伦士,L2," + R.drawable.l2);
		carBarndList.add("劳斯莱斯,L3," + R.drawable.l3);
		carBarndList.add("雷克萨斯,L4," + R.drawable.l4);
		carBarndList.add("雷诺,L5," + R.drawable.l5);
		carBarndList.add("理念,L6," + R.drawable.l6);
		carBarndList.add("力帆,L7," + R.drawable.l7);
		carBarndList.add("莲花,L8," + R.drawable.l8);
		carBarndList.add("猎豹,L9," + R.drawable.l9);
		carBarndList.add("林肯,L10," + R.drawable.l10);
		carBarndList.add("铃木,L11," + R.drawable.l11);
		carBarndList.add("路虎,L12," + R.drawable.l12);
		carBarndList.add("路特斯,L13," + R.drawable.l13);
		carBarndList.add("陆地方舟,L14," + R.drawable.l14);
		carBarndList.add("陆风,L15," + R.drawable.l15);
		carBarndList.add("MG,M1," + R.drawable.m1);
		carBarndList.add("MINI,M2," + R.drawable.m2);
		carBarndList.add("玛莎拉蒂,M3," + R.drawable.m3);
		carBarndList.add("马自达,M4," + R.drawable.m4);
		carBarndList.add("迈巴赫,M5," + R.drawable.m5);
		carBarndList.add("迈凯伦,M6," + R.drawable.m6);
		carBarndList.add("摩根,M7," + R.drawable.m7);
		carBarndList.add("纳智捷,N1," + R.drawable.n1);
		carBarndList.add("欧宝,O1," + R.drawable.o1);
		carBarndList.add("欧朗,O2," + R.drawable.o2);
		carBarndList.add("讴歌,O3," + R.drawable.o3);
		carBarndList.add("帕加尼,P1," + R.drawable.p1);
		carBarndList.add("奇瑞,Q1," + R.drawable.q1);
		carBarndList.add("起亚,Q2," + R.drawable.q2);
		carBarndList.add("启辰,Q3," + R.drawable.q3);
		carBarndList.add("日产,R1," + R.drawable.r1);
		carBarndList.add("荣威,R2," + R.drawable.r2);
		carBarndList.add("瑞麒,R3," + R.drawable.r3);
		carBarndList.add("Smart,S1," + R.drawable.s1);
		carBarndList.add("萨博,S2," + R.drawable.s2);
		carBarndList.add("赛麟,S3," + R.drawable.s3);
		carBarndList.add("三菱,S4," + R.drawable.s4);
		carBarndList.add("上汽大通MAXUS,S5," + R.drawable.s5);
		carBarndList.add("绅宝,S6," + R.drawable.s6);
		carBarndList.add("世爵,S7," + R.drawable.s7);
		carBarndList.add("双环,S8," + R.drawable.s8);
		carBarndList.add("双龙,S9," + R.drawable.s9);
		carBarndList.add("斯巴鲁,S10," + R.drawable.s10);
		carBarndList.add("斯柯达,S11," + R.drawable.s11);
		carBarndList.add("思铭,S12," + R.drawable.s12);
		carBarndList.add("泰卡特,T1," + R.drawable.t1);
		carBarndList.add("特斯拉,T2," + R.drawable.t2);
		carBarndList.add("腾势,T3," + R.drawable.t3);
		carBarndList.add("威兹曼,W1," + R.drawable.w1);
		carBarndList.add("威麟,W2," + R.drawable.w2);
		carBarndList.add("沃尔沃,W3," + R.drawable.w3);
		carBarndList.add("五菱,W4," + R.drawable.w4);
		carBarndList.add("五十铃,W5," + R.drawable.w5);
		carBarndList.add("西雅特,X1," + R.drawable.x1);
		carBarndList.add("现代,X2," + R.drawable.x2);
		carBarndList.add("雪佛兰,X3," + R.drawable.x3);
		carBarndList.add("雪铁龙,X4," + R.drawable.x4);
		carBarndList.add("野马汽车,Y1," + R.drawable.y1);
		carBarndList.add("一汽,Y2," + R.drawable.y2);
		carBarndList.add("依维柯,Y3," + R.drawable.y3);
		carBarndList.add("英菲尼迪,Y4," + R.drawable.y4);
		carBarndList.add("英致,Y5," + R.drawable.y5);
		carBarndList.add("永源,Y6," + R.drawable.y6);
		carBarndList.add("知豆,Z1," + R.drawable.z1);
		carBarndList.add("中华,Z2," + R.drawable.z2);
		carBarndList.add("中欧,Z3," + R.drawable.z3);
		carBarndList.add("中顺,Z4," + R.drawable.z4);
		carBarndList.add("中兴,Z5," + R.drawable.z5);
		carBarndList.add("众泰,Z6," + R.drawable.z6);
	}
	/**
	 * Holds one '#'-separated segment per carBarndList entry in the same order, with series names
	 * inside each segment separated by '/'. It must be declared before carSeries, because static
	 * initializers run in textual order and the split would otherwise see null. Some segments end
	 * with '/', and String.split("/") drops that trailing empty piece.
	 */
	static String carSerieString = "ACS 7/ACS 5/ACS 6/AC M5 700/AC M6 700#"
			+ "E级AMG/A级AMG/CLA级AMG/C级AMG/S级AMG/GLA级AMG/M级AMG/GL级AMG/G级AMG/SLK级AMG/CLS级AMG/SL级AMG/SLS级AMG/CL级AMG#"
			+ "V8 Vantage/V12 Vantage/Rapide/DB9/Virage/Vanquish/One-77/DB5#"
			+ "奥迪A1/奥迪A3/奥迪A4/奥迪A5/奥迪A6/奥迪A7/奥迪A8/奥迪Q3/奥迪Q5/奥迪Q7/奥迪S3/奥迪S5/奥迪S6/奥迪S7/奥迪S8/奥迪TT/奥迪TTS/奥迪R8/奥迪RS 6/奥迪RS 5/奥迪RS 7#"
			+ "巴博斯 S级/巴博斯 M级/巴博斯 SLK/巴博斯 CLS/巴博斯 SL级#Panamera/Macan/卡宴/保时捷918/Boxster/Cayman/保时捷911#"
			+ "乐驰/宝骏630/宝骏610/宝骏730#"
			+ "宝马1系/宝马2系/宝马3系/宝马3系GT/宝马4系/宝马5系/宝马5系GT/宝马6系/宝马7系/宝马X1/宝马X3/宝马X4/宝马X5/宝马X6/宝马X5 M/宝马X6 M/宝马Z4/宝马i3/宝马i8/宝马M3/宝马M4/宝马M5/宝马M6#"
			+ "北京汽车E系列/北京40/#" + "北汽幻速S2/北汽幻速S3#"
			+ "北汽威旺M20/北汽威旺205/北汽威旺306/北汽威旺307/E150 EV#"
			+ "BJ 212/战旗/骑士S12/域胜007/陆霸/勇士/战旗皮卡#"
			+ "奔驰A级/奔驰B级/奔驰CLA/奔驰C级/奔驰E级/奔驰G级/奔驰M级/奔驰R级/奔驰S级/奔驰GLK/奔驰CLS/奔驰GLA/奔驰GL/奔驰SLK/奔驰SL/奔驰CL/斯宾特/威霆/唯雅诺/凌特#"
			+ "奔腾B30/奔腾B50/奔腾B70/奔腾B90/奔腾X80#"
			+ "杰德/思域/思铂睿/本田XR-V/本田CR-V/艾力绅/飞度/锋范/凌派/雅阁/歌诗图/缤智/奥德赛/本田Insight/本田CR-Z#"
			+ "比亚迪F0/比亚迪F3/比亚迪F3R/比亚迪G3R/比亚迪G3/比亚迪L3/速锐/比亚迪F5/比亚迪G5/比亚迪F6/比亚迪G6/比亚迪L6/思锐/比亚迪F3DM/比亚迪秦/比亚迪唐/比亚迪S6/比亚迪S7/比亚迪商/比亚迪M6/比亚迪e6/比亚迪S8#"
			+ "标致206/标致207/标致208/标致301/标致307/标致308/标致308S/标致408/标致508/标致2008/标致3008/标致4008/标致RCZ#"
			+ "凯越/英朗/君威/君越/林荫大道/荣御/昂科拉ENCORE/昂科威/别克GL8/昂科雷#"
			+ "飞驰/慕尚/雅致/欧陆#" + "威航#" + "爱迪尔/福瑞达/福运/福瑞达M50#"
			+ "奔奔Mini/悦翔V3/奔奔Love/奔奔/长安CX20/悦翔/长安CX30/悦翔V5/悦翔V7/逸动/致尚XT/睿骋/奔奔i/志翔/长安CS35/长安CS75/杰勋/欧力威/欧力威X6/欧诺/长安星卡/长安之星/长安之星7/长安之星2/长安神骐小卡/长安星光4500/睿行/尊行/长安星光#"
			+ "长城C20R/长城C30/长城C50/精灵/酷熊/凌傲/炫丽/长城M4/长城M2/长城M1/赛弗/赛影/长城V80/嘉誉/风骏3/风骏6/风骏5/金迪尔/赛铃#"
			+ "成功K1/成功K2/成功V1/成功V2/成功X1#" + "DS 5LS/DS 5/DS 6/DS 4/DS 3#"
			+ "大迪霸道/都市威菱/大迪顺驰#"
			+ "新桑塔纳/普桑/志俊/捷达/凌渡/朗行/朗逸/朗境/帕萨特/领驭/大众Polo/高尔夫/宝来/速腾/迈腾/辉腾/大众CC/途观/途安/途锐/开迪/大众up!/甲壳虫/尚酷/大众EOS/Variant/凯路威/夏朗/迈特威Multivan#"
			+ "锋哲/酷威/酷搏/凯领/道奇Ram#" + "御风/俊风CV03/俊风/锐骐/帅客/奥丁/御轩#" + "#"
			+ "东风1号/东风风神E30L/东风风神S30/东风风神A30/东风风神CROSS/东风风神A60/东风风神AX7#"
			+ "景逸/景逸S50/景逸X3/景逸X5/景逸SUV/菱智/风行CM7#"
			+ "风光/东风小康K07Ⅱ/东风小康K17/东风小康V07S/东风小康K01/东风小康K07/东风小康V21/东风小康K02/东风小康V26/东风小康V22/东风小康C35/东风小康C36/东风小康V27/东风小康V29/东风小康C37#"
			+ "V3菱悦/V5菱致/V6菱仕/菱帅/东南DX7 /博朗/东南R7/富利卡/菱动/菱绅/希旺/得利卡/菱利#"
			+ "法拉利Californ/法拉利458/法拉利599/法拉利F12berli/法拉利FF/法拉利LaFerrar/法拉利F430/法拉利612/法拉利ENZO/法拉利Sergio#"
			+ "菲翔/菲跃/Ottimo致悦/派朗/派力奥/西耶那/周末风/菲亚特500/博悦/领雅/朋多/菲亚特500X#" + "雅力士/YARiS L 致炫/雷凌/凯美瑞/汉兰达/逸致/威驰/花冠/卡罗拉/普锐斯/锐志/皇冠/丰田RAV4/普拉多/兰德酷路泽/特锐/柯斯达/威飒Venza/红杉/普瑞维亚/埃尔法Alphard/塞纳/丰田86/杰路驰Zelas/丰田Supra/丰田HIACE/坦途#"
			+ "探索者III/探索者6/揽福/探索者II/小超人/雄师F16/雄狮#" + "启腾M70#"
			+ "福睿斯/嘉年华/福克斯/致胜/蒙迪欧/锐界/翼搏/翼虎/麦柯斯/撼路者/全顺/探险者/征服者Expediti/福特E350/福特S-MAX/野马/福特F-150/#"
			+ "萨瓦纳/迷迪/蒙派克E/伽途/福田风景/萨普/新风景G7/拓陆者/蒙派克S#"
			+ "Terrain/GMC#" + "观致3/观致3 SUV#" + "女王HIMIKO/嘉路GALUE/大蛇OROCHI#"
			+ "传祺GA6/传祺GA3/传祺GA3S视界/传祺GA5/传祺GS5/传祺GS5速博#"
			+ "E美/GA6470/帅舰/GX6/奥轩G5/奥轩GX5/奥轩G3/星朗/星旺/星旺M1/星旺M2/星旺L/星旺CL/财运100/财运300/财运500/GP150#"
			+ "路宝/赛马/赛豹/中意/民意/哈飞小霸王/中意V5/骏意/路尊大霸王#"
			+ "哈弗H6 COUPE/哈弗H7/哈弗H1/哈弗H2/哈弗H6/哈弗H8/哈弗H9/哈弗H5/哈弗CUV/哈弗H3#"
			+ "御骏/龙威/海格H5C/海格H6C/海格H5V/海格H6V#"
			+ "海福星/丘比特/海马M3/福美来/福美来M5/海马M8/海马3/欢动/海马S5/海马S7/骑士/普力马#"
			+ "王子/海马爱尚/福仕达#" + "悍马H1/悍马H2/悍马H3#"
			+ "途腾T1/途腾T3/途腾T2#" + "红旗L7/红旗L9/红旗H7/红旗L5/盛世#"
			+ "海锋/海尚/海迅/海域/海悦/海炫#" + "华颂7#"
			+ "路盛E90/路盛E70/华泰B11/特拉卡/新圣达菲/圣达菲/宝利格/圣达菲C9#"
			+ "挑战者SUV/翱龙/旗胜V3/旗胜F1/小柴神/傲骏/黄海N1/大柴神/瑞途#"
			+ "自由侠/自由客/指南者/自由光/牧马人/大切诺基/指挥官/大切诺基 SRT#"
			+ "吉利GC9/自由舰/吉利SC3/熊猫/海景/金刚/远景/吉利GC7/经典版帝豪/新帝豪/吉利EC8/吉利英伦TX4/吉利GX2/吉利SC5-RV/金鹰/吉利GC3/吉利GC5/豪情/吉利SC6/美日/优利欧/吉利GC6/吉利EC6/吉利EX7/吉利SX7/吉利GX7/豪情SUV/吉利EV8/美人豹/中国龙#"
			+ "悦悦/和悦A13 RS/和悦A13/和悦A13 CROSS/和悦A30/和悦/和悦iEV/宾悦/瑞风S3/瑞风S5/瑞鹰/瑞风M3/和悦RS/瑞风M5/瑞风/凌铃/瑞驰K3/瑞驰K5/征途/星锐#"
			+ "宝威/驭胜/顺达/凯运/宝典/凯锐/凯锐800/凯威/域虎/#"
			+ "捷豹XE/捷豹XF/捷豹XJ/捷豹S-TYPE/捷豹F-TYPE/捷豹XK#"
			+ "智尚S30/金杯S50/海星T22/海星/小海狮X30/雷龙/大力神/新海狮/海狮/大海狮/阁瑞斯/锐驰/金杯霸道/金典/#"
			+ "金龙金威/金龙凯歌#" + "金旅海狮#" + "九龙商务车/艾菲#"
			+ "X-BOW/#" + "卡尔森CS60/卡尔森CGL45/卡尔森C25#" + "优劲/优胜2代/优优2代/优优/优雅2代/优派/优雅#"
			+ "凯迪拉克ATS-L/凯迪拉克XTS/SLS赛威/凯迪拉克ATS/凯迪拉克CTS/Seville/凯迪拉克SRX/凯雷德Escalade/凯迪拉克EXT#"
			+ "凯翼C3R/凯翼C3/#" + "科尼赛克Agera/科尼赛克CCXR/科尼赛克One:1#"
			+ "铂锐/大捷龙/克莱斯勒300C/PT漫步者/克莱斯勒200#"
			+ "Huracan/Aventador/盖拉多Gallardo/蝙蝠Murcielago/雷文顿Reventon#"
			+ "劳伦士S级/劳伦士E级/劳伦士smart/劳伦士ML级/劳伦士G级#"
			+ "古思特/幻影/劳斯莱斯100EX/劳斯莱斯200EX/魅影#"
			+ "雷克萨斯CT/雷克萨斯IS/雷克萨斯ES/雷克萨斯GS/雷克萨斯LS/雷克萨斯HS/雷克萨斯NX/雷克萨斯GX/雷克萨斯RX/雷克萨斯LX/雷克萨斯RC/雷克萨斯SC#"
			+ "风朗/纬度/拉古那/梅甘娜/塔利斯曼/科雷傲/雷诺风景/雷诺Duster Oro#"
			+ "理念S1#"
			+ "力帆820/力帆520i/力帆520/力帆320/力帆330/力帆530/力帆620/力帆630/力帆720/力帆X50/力帆X60/力帆福顺/力帆兴顺/力帆丰顺#"
			+ "莲花L3/莲花L5/竞速/竞悦#" + "欧酷曼/猎豹CS10/飞腾C5/飞腾/猎豹6481/猎豹DUV/黑金刚/猎豹Q6/猎豹CS6/猎豹CS7/骐菱/飞扬/猎豹CT5/飞铃#"
			+ "林肯MKZ/林肯MKS/林肯MKC/林肯MKX/林肯MKT/领航员#"
			+ "北斗星/派喜/北斗星X5/利亚纳/利亚纳A6/浪迪/启悦/羚羊/奥拓/雨燕/天语尚悦/天语SX4/锋驭/速翼特运动版/凯泽西/吉姆尼/超级维特拉#"
			+ "神行者2/发现神行/揽胜极光/第四代发现/揽胜运动版/揽胜/发现3/路虎卫士/揽胜极光/#"
			+ "路特斯Elise/路特斯Exige/路特斯Evora#" + "艾威/劲玛/陆地方舟V5/风尚陆地方舟/#"
			+ "陆风X7/陆风X6/陆风X5/陆风X8/陆风X9/风尚#"
			+ "MG3/MG5/MG GT/MG6/MG7/MG3SW/MGTF#" + "MINI /MINI CABRIO/MINI CLUBMAN/MINI ROADSTER/MINI COUNTRYMA/MINI PACEMAN/MINI COUPE#"
			+ "玛莎拉蒂Ghibli/总裁/GranCabrio/玛莎拉蒂GT/玛莎拉蒂COUPE/玛莎拉蒂Spyder#"
			+ "马自达2/马自达3/马自达3星骋/昂克赛拉/马自达5/马自达6/睿翼/阿特兹/马自达8/马自达CX-7/马自达CX-5/马自达CX-9/马自达MX-5/马自达RX-7/马自达RX-8#"
			+ "迈巴赫#" + "迈凯伦625C/迈凯伦MP4-12C/迈凯伦650S/迈凯伦P1#" + "摩根4-4/摩根3 Wheeler/摩根Plus 4/摩根Roadster/摩根Plus 8/摩根Aero#"
			+ "纳智捷 5 Sedan/纳智捷优6 SUV/纳智捷大7 SUV/纳智捷大7 MPV/纳智捷MASTER C#"
			+ "欧宝Corsa/雅特/英速亚/威达/安德拉/麦瑞纳/赛飞利#"
			+ "欧朗#"
			+ "讴歌ILX/讴歌TLX/讴歌TL/讴歌RLX/讴歌RL/讴歌RDX/讴歌MDX/讴歌ZDX#"
			+ "帕加尼Huayra/帕加尼Zonda#"
			+ "奇瑞E2/奇瑞QQ/奇瑞QQ3/旗云2/旗云1/奇瑞A1/奇瑞E3/奇瑞QQme/风云2/艾瑞泽3/奇瑞E5/旗云3/奇瑞A3/旗云5/艾瑞泽7/东方之子/奇瑞A5/奇瑞QQ6/旗云/旗云之星/瑞虎/瑞虎3/瑞虎5/奇瑞V5/爱卡/奇瑞eQ#"
			+ "锐欧/起亚K2/秀尔/赛拉图/福瑞迪/起亚K3S/起亚K3/起亚K4/起亚K5/千里马/远舰/狮跑/智跑/嘉华/起亚K9/凯尊/欧菲莱斯/索兰托/霸锐/新佳乐/起亚VQ/速迈#"
			+ "启辰R30/启辰D50/启辰R50/启辰R50X/晨风/启辰T70#" + "玛驰/阳光/骊威/骐达/轩逸/天籁/蓝鸟/颐达/逍客/奇骏/楼兰/帕拉丁/日产NV200/日产D22/帕拉骐/途乐/贵士/日产370Z/日产GT-R/日产350Z/碧莲#"
			+ "荣威350/荣威E50/荣威750/荣威550/荣威950/荣威W5#"
			+ "瑞麒M5/瑞麒G3/瑞麒G5/瑞麒M1/瑞麒G6/瑞麒X1#"
			+ "smart forfour/smart fortwo/smart forjerem#" + "萨博9-3/萨博9-5#"
			+ "赛麟507/赛麟S7/赛麟科迈罗/赛麟野马#"
			+ "蓝瑟/风迪思/翼神/戈蓝/君阁/劲炫ASX/帕杰罗劲畅/帕杰罗/欧蓝德/帕杰罗劲畅/帕杰罗/格蓝迪/三菱LancerEvo#"
			+ "上汽大通G10/上汽大通V80#" + "绅宝 CC/绅宝D80/绅宝D20/绅宝D50/绅宝D60/绅宝D70/绅宝X65#" + "世爵C8#"
			+ "小贵族/双环SCEO/来宝/来旺#" + "新主席/柯兰多Korando/爱腾/享御/雷斯特W/雷斯特/路帝#"
			+ "力狮/翼豹WRX/翼豹/斯巴鲁XV/森林人/傲虎/驰鹏/斯巴鲁BRZ#"
			+ "晶锐/昕锐/昕动/明锐/速派/昊锐/野帝/速尊#" + "思铭#"
			+ "泰卡特 T9/泰卡特 T7/泰卡特 T1/泰卡特 T2/泰卡特 T3#" + "MODEL S#" + "腾势#"
			+ "威兹曼GT/威兹曼Roadster#" + "威麟X5/威麟V5/威麟H3/威麟H5#"
			+ "沃尔沃S80L/沃尔沃S40/沃尔沃S60L/沃尔沃XC CLASS/沃尔沃C30/V40 Cross Coun/沃尔沃V40/沃尔沃S60/沃尔沃V60/沃尔沃S80/沃尔沃V70/沃尔沃XC60/沃尔沃XC90/沃尔沃C70#"
			+ "五菱宏光/五菱宏光S/五菱征程/五菱之光/五菱荣光S/五菱荣光/五菱鸿途/五菱兴旺/五菱扬光#"
			+ "D-MAX/五十铃100P/五十铃600P/五十铃皮卡/五十铃700P/五十铃FTR/五十铃VC46/五十铃FVR#"
			+ "伊比飒Ibiza/西雅特Leon/欧悦搏#" + "伊兰特/瑞奕/瑞纳/悦动/名驭/朗动/名图/索纳塔/北京现代ix25/途胜/北京现代ix35/全新胜达/Veloster飞思/雅尊/劳恩斯/捷恩斯/雅科仕/全新胜达(进口)/格锐/维拉克斯/辉翼/美佳/劳恩斯-酷派/酷派#"
			+ "赛欧/爱唯欧/科鲁兹/景程/迈锐宝/乐骋/乐风/创酷TRAX/科帕奇/沃蓝达/斯帕可Spark/科迈罗Camaro/科尔维特#"
			+ "富康/爱丽舍/凯旋/世嘉/雪铁龙C1/雪铁龙C2/雪铁龙C3/雪铁龙C4L/雪铁龙C4/雪铁龙C5/雪铁龙C6/雪铁龙C3-XR/雪铁龙C4 Aircr/毕加索/大C4毕加索#"
			+ "野马C30/野马F10/野马F12/野马F16/野马F99#"
			+ "夏利A+/夏利/夏利N5/夏利N7/威志V2/威志V5/威志/威乐/骏派D60/森雅S80/森雅M80/森雅/佳宝T51/佳宝V52/佳宝T57/佳宝V55/佳宝T50/佳宝V70/佳宝V80/自由风/坤程#"
			+ "超越/Turbo Daily /Power Daily/Venice#"
			+ "英菲尼迪Q50/英菲尼迪Q70L/英菲尼迪G/英菲尼迪M/英菲尼迪Q30/英菲尼迪Q70/英菲尼迪ESQ/英菲尼迪QX50/英菲尼迪JX/英菲尼迪QX60/英菲尼迪QX70/英菲尼迪QX80/英菲尼迪QX/英菲尼迪EX/英菲尼迪FX/英菲尼迪Q60S/英菲尼迪Q60/英菲尼迪Q50L#"
			+ "英致G3#" + "永源A380/猎鹰/永源五星#" + "知豆#"
			+ "中华C3/中华豚/中华H220/中华H230/中华H330/中华H320/骏捷FRV/骏捷FSV/骏捷Cross/中华H530/骏捷/骏捷Wagon/尊驰/中华V5/酷宝/中华TRUST#" + "中欧奔驰房车#"
			+ "中顺SUV/中顺MPV/世纪#" + "GX3/中兴C3/无限/无限V5/无限V7/旗舰/威虎G3/威虎TUV#"
			+ "江南TT/众泰Z100/众泰Z200/众泰Z200HB/众泰Z300/众泰Z500/云100/众泰2008/众泰T200/众泰5008/众泰T600/众泰M300/众泰V10";

	/**
	 * The split keeps the empty segment in the middle and would drop only trailing empty strings.
	 * The last segment is not empty, so the array has 143 elements, one for each of the 143 brand
	 * entries. carSeries[i] lists the series for carBarndList.get(i), so adding or removing a
	 * brand requires the same change here at the same position.
	 */
	public static String[] carSeries = carSerieString.split("#");

	/**
	 * 事故处理状态
	 */
	public static Map<String, String> accidentState = new HashMap<String, String>() {
		{
			// Codes group by their first digit: 0x is the start, 1x the submitted order, 2x the
			// photo review result, 3x the liability outcome from 31 to 35, and 4x the closing. For
			// example, get("21") returns the photo-rejected label.
			put("00", "未处理");
			put("10", "下单成功，已进入系统，等待审核");
			put("20", "照片审核通过，等待定责");
			put("21", "照片审核不通过，等待补充");
			put("31", "定责完毕：同责");
			put("32", "定责完毕：甲方全责");
			put("33", "定责完毕：乙方全责");
			put("34", "定责完毕：甲主责");
			put("35", "定责完毕：甲次责");
			put("40", "关闭：正常流程定责处理完毕");
			put("41", "关闭：数据不合要求，其他方式处理");
		}
	};

	/**
	 * 责任认定
	 */
	public static Map<String, String> responsibilityState = new HashMap<String, String>() {
		{
			put("1", "全责");
			put("2", "主责");
			put("3", "同责");
			put("4", "次责");
			put("5", "无责");
		}
	};

	/**
	 * Every int id in this class is distinct. The values form separate ranges: 1 to 47 without 25,
	 * 150 to 153, 1001 to 1031, 2001 to 2006 without 2005, and 2101 to 2109. A new id must avoid
	 * all of these, including values written in hex, because matching by value cannot tell two
	 * equal ids apart.
	 */
	public static final class HandlerMsgId {

		public static final int LOGIN_OUT = 38;
		public static final int BIND_BDUSERID = 1005;
		public static final int OLDUSER_BIND_JZSH = 1006;
		/**
		 * Hex and decimal literals mix freely. 0X00000002 is 2, and 0X00000013 further down is 19,
		 * not 13.
		 */
		public static final int MSG_FIND_VALIDATE_CODE = 0X00000002;
		public static final int MSG_VALIDATE_UPDATE = 0X00000003;
		public static final int MSG_UPDATE_USERINFO = 0X00000005;
		public static final int MSG_RESET_MOBILE = 0X00000008;
		public static final int MSG_LOGIN = 0X00000001;
		public static final int MSG_BUY_INSURED = 0X00000013;

		/**
		 * 注册
		 */
		public static final int MSG_REGISTER = 0x00000004;
		public static final int MSG_FORGET_PASSWORD = 0x00000006;
		public static final int MSG_RETSET_PASSWORD = 0x00000007;
		public static final int MSG_UPDATE_PASSWORD = 0x00000009;
		public static final int MSG_UPDATE_TOUXIANG = 0x0000000a;
		public static final int MSG_BIND_CAR_NUMBER = 0x00000014;
		public static final int MSG_BIND_DRIVING_LICENSE = 0x0000000b;

		public static final int UPDATE_CAR_INFO = 0x00000015;

		/**
		 * 车友圈
		 */
		public static final int MSG_QUERY_CYQ_LIST = 0X0000000c;
		public static final int MSG_QUERY_REPLY_LIST = 0x0000000d;
		public static final int MSG_REPLY_CYQ = 0X0000000e;
		public static final int MSG_QUERY_MY_CYQ_LIST = 0x0000000f;
		public static final int MSG_QUERY_MY_CYQ_REPLY_LIST = 0x00000010;
		public static final int MSG_SET_PUSH_INFO = 0x00000011;
		public static final int MSG_REPLY_GOOD = 0x00000012;
		/**
		 * 0x3e9 to 0x3ec are 1001 to 1004. Together with the 1005 and 1006 ids above they fill the
		 * start of the 1001 to 1031 run.
		 */
		public static final int MSG_VIOLATION_QUERY_SEARCH_RESULT = 0x000003e9;
		public static final int MSG_VIOLATION_QUERY_LOOK_PICTURE = 0x000003ea;
		public static final int MSG_CAR_FRIEND_QUERY_UNREAD_MESSAGES_COUNT = 0x000003eb;
		public static final int MSG_CAR_FRIEND_SEND_INFO = 0x000003ec;
		public static final int MSG_MEDAL_LIST = 0x000007d1;
		public static final int MSG_MEDAL_DETAILS = 0x000007d2;
		public static final int MSG_MY_MEDAL = 0x000007d3;
		public static final int MSG_CREDITS_RANK = 0x000007d6;
		public static final int MSG_UNBIND_IDENTIFY = 0x000007d4;

		/**
		 * 商城
		 */
		public static final int QUERY_QIAOSUI = 1009;
		public static final int query_invitecode = 1010;
		public static final int FEED_BACK_CAR_BRAND = 1011;
		public static final int DELETE_TALK = 1012;
		/**
		 * 0x835 to 0x839 are 2101 to 2105. MSG_CREATE_ORDERS at 2105 plus 1 to 4 gives 2106 to
		 * 2109 for cancel, delete, pay and confirm. Raising MSG_CREATE_ORDERS shifts all four, and
		 * lowering it by four or more would collide them with the 2101 to 2104 ids.
		 */
		public static final int MSG_QUERT_ORDER_DETAILS = 0x00000838;
		public static final int MSG_QUERY_GOOD_LIST = 0x00000835;
		public static final int MSG_QUERY_GOOD_DETAILS = 0x00000836;
		public static final int MSG_CREATE_ORDERS = 0x00000839;
		public static final int MSG_CANCEL_ORDERS = MSG_CREATE_ORDERS + 1;
		public static final int MSG_DELETE_ORDERS = MSG_CREATE_ORDERS + 2;
		public static final int MSG_PAYFOR_ORDERS = MSG_CREATE_ORDERS + 3;
		public static final int MSG_CONFIRM_ORDERS = MSG_CREATE_ORDERS + 4;
		public static final int MSG_QUERY_ORDER_LIST = 0x00000837;

		/**
		 * GOODS_LIST is 0x96, which is 150, so the derived ids run 151 to 153. The block stays
		 * clear of the other ranges as long as the base stays at or above 48 and at or below 997.
		 */
		public static final int GOODS_LIST = 0x00000096;
		public static final int GOODS_DETAILS = GOODS_LIST + 1;
		public static final int ORDERS_LIST = GOODS_LIST + 2;
		public static final int ORDERS_DETAILS = GOODS_LIST + 3;

		/**
		 * 车友圈
		 */
		public static final int MSG_CYQ_SHARE = 0x000003fc;
		public static final int MSG_CYQ_COLLECT = 0x000003fd;
		public static final int MSG_CYQ_GOOD = 0x000003fe;
		public static final int MSG__CANCEL_CYQ_GOOD = 0x000003ff;
		public static final int MSG_CANCEL_CYQ_COLLECT = 0x00000400;
		public static final int MSG_CANCEL_REPLY = 0x00000401;
		public static final int MSG_CANCEL_CYQ_PUBLISH = 0x00000402;
		public static final int MSG_CYQ_SEARCH = 0X00000403;
		public static final int MSG_CYQ_SEARCH_MORE = 0X00000404;

		/**
		 * 违章查询
		 */
		public static final int QUERY_APK_VERSION = 0x0000001a;
		public static final int QUERY_CAR_WF_LIST = 0x00000018;

		public static final int QUERY_CAR_WF_INFO = 0x000003f0;
		public static final int QUERY_YWX_LIST = 0x00000016;

		public static final int QUERY_DRIVING_INFO = 0x00000017;

		public static final int UPDATE_VISTION_ERROR = 30;

		public static final int WF_CHULI = 35;
		/**
		 * Derived ids: SMOKE_INTEGRAL is 36, MSG_REPORT_OFFENCE is 1030, MSG_UNBIND_CAR is 1031
		 * and QUERY_WF_TREATED is 34. Changing a base value moves its derived id with it, so check
		 * the new result against every listed value.
		 */
		public static final int SMOKE_INTEGRAL = WF_CHULI + 1;
		public static final int MSG_USER_SIGNIN = 1029;
		public static final int MSG_REPORT_OFFENCE = MSG_USER_SIGNIN + 1;
		public static final int MSG_UNBIND_CAR = MSG_USER_SIGNIN + 2;
		public static final int QUERY_WF_UNTREATED = 33;
		public static final int QUERY_WF_TREATED = QUERY_WF_UNTREATED + 1;
		/**
		 * 0x28 is 40, just below QUERY_ORDER_DETAIL at 41, whose derived ids below are 42 and 43.
		 */
		public static final int QUERY_WF_ORDER = 0x00000028;
		public static final int QUERY_ORDER_DETAIL = 41;

		/**
		 * 查询积分
		 */
		public static final int QUERY_INTEGRAL_LOG = QUERY_ORDER_DETAIL + 1;
		public static final int SET_MAIN_CAR = QUERY_ORDER_DETAIL + 2;
		public static final int QUERY_TALK_RECORD = 31;
		public static final int SHARE = 37;
		public static final int QUERY_SHARE_TEXT = 39;
		public static final int QUERY_MSG_LIST = 44;
		public static final int UPDATE_MAX_MSG_NO = 45;

		/**
		 * 查询广告
		 */
		public static final int QUERY_AD = 46;
		public static final int SYNC_INTEGRAL = 47;
		public static final int QUERY_CURRENT_WF_LIST = 27;
		public static final int SEND_TALK = 32;

		/**
		 * The upload, list and detail ids count down from COMMIT_ACCIDENT: 1019 minus 5 to 1 gives
		 * 1014 to 1018. These sit just above QUICK_HANDLE_INIT at 1013, so moving COMMIT_ACCIDENT
		 * down by even one would give UPLOAD_ACCIDENT_INFORMATION the value 1013.
		 */
		public static final int COMMIT_ACCIDENT = 1019;
		public static final int UPLOAD_ACCIDENT_INFORMATION = COMMIT_ACCIDENT - 5;
		public static final int UPLOAD_ACCIDENT_IMAGE = COMMIT_ACCIDENT - 4;
		public static final int VIOLATION_ACCIDENT_LIST = COMMIT_ACCIDENT - 3;
		public static final int VIOLATION_ACCIDENT_DETAIL = COMMIT_ACCIDENT - 2;
		public static final int VIOLATION_IMAGE_DETAIL = COMMIT_ACCIDENT - 1;

		/**
		 * 机动车统计违章
		 */
		public static final int QUERY_STATISTICAL_WF_LIST = 29;

		/**
		 * 查询机动车统计信息
		 */
		public static final int QUERY_WF_STATISTICAL = 28;

		public static final int QUERY_WF_YEAR_TREATED = 1007;
		/**
		 * 快速处理信息
		 */
		public static final int QUICK_HANDLE_INIT = 1013;

	};

	/**
	 * Fields of an interface are implicitly public static final, so these are compile-time
	 * constants like the final fields above. The values 100 to 110 written in hex, plus 11, 12 and
	 * 1500, are distinct within this interface.
	 */
	public interface requestCode {
		int REGION = 0x00000064;
		int RESET_MOBILE = 0x00000065;
		int UPDATE_NICKNAME = 0x00000066;
		int IMAGE_FORM_ALBUM = 0x00000067;
		/**
		 * The hex order is not the declaration order. BING_LICENSE is 105 and UPDATE_TOUXIANG is
		 * 104, while NUMBER is 107 and LICENSE_TYPE is 106.
		 */
		int BING_LICENSE = 0x00000069;
		int UPDATE_TOUXIANG = 0x00000068;
		int NUMBER = 0x0000006b;
		int LICENSE_TYPE = 0x0000006a;
		int CAR_SERIES = 0x0000006c;
		int BIND_CAR_NUMBER = 0x0000006d;
		int CAR_BRAND = 0x0000006e;
		/**
		 * 0x0000000b is 11, the same number as HandlerMsgId.MSG_BIND_DRIVING_LICENSE. That causes
		 * no conflict only while request codes and message ids are never compared against each
		 * other.
		 */
		int UPDATE_CAR_INFO = 0x0000000b;
		int SHARE_BACK = 12;
		int VIOLATION_QUERY_CAR_TYPE = 1500;
	}

}
