/*
 * Orders projects newest first by creation time, accepting either a formatted date string (any
 * value containing '-', parsed with DEFAULT_SDF) or a plain epoch-millisecond number.
 */
package house.list.ui;

import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.utils.DataAndTimeUtils;

import java.util.Comparator;

public class ProjectTimeComparator implements Comparator<KYProject> {

    @Override
    public int compare(KYProject prj1, KYProject prj2) {
        String createTime1 = prj1.getCreateTime();
        String createTime2 = prj2.getCreateTime();
        // Both times end up in milliseconds, and the final comparison is reversed so a later time
        // sorts first: time1 = 100 and time2 = 200 give a positive result, putting prj2 ahead.
        long time1 =0,time2=0;
        if(createTime1.contains("-")){  //日期字符串 ,就要转换
            time1 = DataAndTimeUtils.Date2ms(createTime1,DataAndTimeUtils.DEFAULT_SDF);
        } else {
             time1 = Long.parseLong(createTime1);
        }
        if(createTime2.contains("-")){  //日期字符串 ,就要转换
            time2 = DataAndTimeUtils.Date2ms(createTime2,DataAndTimeUtils.DEFAULT_SDF);
        } else {
            time2 = Long.parseLong(createTime2);
        }
        //按创建时间从新到旧排序
        return Long.compare(time2, time1);
    }
}
