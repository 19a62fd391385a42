/*
 * Sorts a mobile number into one of the four label constants by its leading digits. execute trims
 * the input, drops one leading plus sign and then one leading 86, and requires exactly 11
 * remaining characters that are all digits. It then checks the first three digits against the CMCC
 * list, the first four against the 1340–1348 list, then the UNICOM and TELECOM lists, and returns
 * the first label that matches. isNum is the digit check it relies on, and the class keeps no
 * state besides the label constants.
 */
package com.eltalia.ui.shoppingmall;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MobileUtil {
	
	private static String CMCC = "中国移动";
	private static String UNICOM = "中国联通";
	private static String TELECOM = "中国电信";
	private static String UNKNOWN = "未知";
	
	/**
	 * Stops at the first character that Character.isDigit rejects and returns false. An empty
	 * string returns true because the loop never runs.
	 */
	private static boolean isNum(String s) {
		boolean isNum = true;
		for (int i = 0; i < s.length(); i++) {
			if(Character.isDigit(s.charAt(i))) {
				isNum = true;
			}else{
				isNum = false;
				break;
			}	
		}
		return isNum;
	}
	
	/**
	 * Worked example: "+8613912345678" is 14 characters, becomes 13 without the plus and 11
	 * without the 86, and its head "139" is in the CMCC list. Null input, or any path that fails a
	 * check, returns UNKNOWN.
	 */
	public static String execute(String mobile) {
		
		if (mobile != null) {
			mobile = mobile.trim();
		}
		
		String type = UNKNOWN;
		
		boolean cmcctemp = false;
		boolean unicomtemp = false;
		boolean telecomtemp = false;
		
		// Length is checked before any prefix is stripped, so every input shorter than 11
		// characters fails here whatever it starts with.
		if ((mobile == null) || (mobile.length() < 11)) {
			System.out.println("length<11");
			type = UNKNOWN;
		}else{
			if (mobile.startsWith("+")){
				mobile = mobile.substring(1);
			}	
			
			if (mobile.startsWith("86")) {
				mobile = mobile.substring(2);
			}
			// Only exactly 11 characters go on. For example, "0086" plus 11 digits stays 15
			// characters long, because neither prefix is removed, and so returns UNKNOWN.
			if (mobile.length()!=11){
				System.out.println("not = 11");
				type = UNKNOWN;
			}else{
				if(!isNum(mobile)){
					System.out.println(" not num");
					type = UNKNOWN;
				}else{
					
					//CMCC 135、136、137、138、139、147、150、151、152、157、158、159、182、187、188
					List<String> Cmcc = new ArrayList<String>();
					Cmcc.add("135");
					Cmcc.add("136");
					Cmcc.add("137");
					Cmcc.add("138");
					Cmcc.add("139");
					Cmcc.add("147");
					Cmcc.add("150");
					Cmcc.add("151");
					Cmcc.add("152");
					Cmcc.add("157");
					Cmcc.add("158");
					Cmcc.add("159");
					Cmcc.add("182");
					Cmcc.add("187");
					Cmcc.add("188");

					// Both substrings are in range because the length is already fixed at 11.
					String head1 = mobile.substring(0, 3);
					String head2 = mobile.substring(0, 4);
					
					ListIterator<String> iter = Cmcc.listIterator();
					while (iter.hasNext()){
						String temp = iter.next();
						if(head1.equals(temp)){
							cmcctemp = true;	
							break;
						}	
					}
					
					if (cmcctemp){
						type = CMCC;	
					}else{
						
						//CMCC 1340-1348
						List<String> CmccVirtual = new ArrayList<String>();
						// This check is reached only when the three-digit CMCC list misses. So
						// "1349…" matches no list at all and ends as UNKNOWN.
						CmccVirtual.add("1340");
						CmccVirtual.add("1341");
						CmccVirtual.add("1342");
						CmccVirtual.add("1343");
						CmccVirtual.add("1344");
						CmccVirtual.add("1345");
						CmccVirtual.add("1346");
						CmccVirtual.add("1347");
						CmccVirtual.add("1348");
						
						ListIterator<String> iter1 = CmccVirtual.listIterator();
						while (iter1.hasNext()){
							String temp1 = iter1.next();
							if(head2.equals(temp1)){
								cmcctemp = true;	
								break;
							}	
						}
						
						if(cmcctemp){
							type = CMCC;
						}else{
							//UNICOM  130、131、132、145、155、156、185、186
							List<String> Unicom = new ArrayList<String>();
							Unicom.add("130");
							Unicom.add("131");
							Unicom.add("132");
							Unicom.add("145");
							Unicom.add("155");
							Unicom.add("156");
							Unicom.add("185");
							Unicom.add("186");
							ListIterator<String> unicomIterator = Unicom.listIterator();
							while (unicomIterator.hasNext()){
								String temp1 = unicomIterator.next();
								if(head1.equals(temp1)){
									unicomtemp = true;	
									break;
								}	
							}
							
							if(unicomtemp){
								type = UNICOM;
							}else{
								// TELECOM 133、153、180、189
								List<String> Telecom = new ArrayList<String>();
								Telecom.add("133");
								Telecom.add("153");
								Telecom.add("180");
								Telecom.add("189");
								ListIterator<String> telecomIterator = Telecom.listIterator();
								while (telecomIterator.hasNext()) {
									String temp = telecomIterator.next();
									if(head1.equals(temp)){
										telecomtemp = true;
										break;
									}
								}
								if(telecomtemp){
									type = TELECOM;
								}else{
									// Any 11-digit number whose prefix is in no list ends up here.
									type = UNKNOWN;
								}
							}	
						}
					}
						
				}
			}
		}
		return type;
	}
}
