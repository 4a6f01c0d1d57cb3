/*
 * Orders SortModel items by their sort letter: "@" comes first, "#" last, "热" ahead of ordinary
 * letters, and other letters alphabetically. Items sharing a letter compare equal, so the stable
 * Collections.sort keeps their input order.
 */
package sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
	//该方法是按拼音首字母的A-z排序
	public int compare(SortModel o1, SortModel o2) {  //比较两个对象，然后依某个方法排出顺序;
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else if(o1.getSortLetters().equals("热")) {
			return -1;
		} else if(o2.getSortLetters().equals("热")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());  //按A-Z排址
		}
	}
}
