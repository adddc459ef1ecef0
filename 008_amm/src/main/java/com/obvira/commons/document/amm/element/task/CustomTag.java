/*
 * CustomTag is for elements that carry signs, directives and an isNotSelf flag. Its default rule
 * method groups each sign's value by sign type and asks the ConditionPairs whether that grouping
 * matches. The method only ever sets the flag to FALSE and never to TRUE. The flag's starting
 * value therefore decides the result when signs exist but do not match.
 */
package com.obvira.commons.document.amm.element.task;

import com.obvira.commons.document.amm.ConditionPairs;
import com.obvira.commons.document.amm.element.core.Directive;
import com.obvira.commons.document.amm.element.core.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 判断SubTask是否显示所使用的接口
 * 即判断是否之前的结构：
 *  "(Name CDATA #REQUIRED"
 * 					"Value CDATA" "#REQUIRED)"
 *
 */
public interface CustomTag {

    /**
     * 是否与指定条件匹配； true表示不匹配；false表示匹配；
     * @param isNotSelf
     */
    public void setIsNotSelf(Boolean isNotSelf);

    /**
     * 是否与指定条件匹配； true表示不匹配；false表示匹配；
     */
    public Boolean getIsNotSelf();


    public void setSigns(List<Sign> signs);
    public List<Sign> getSigns();

    /**
     * 指令信息
     * @param directives
     */
    public void setDirectives(List<Directive> directives);
    public List<Directive> getDirectives();


    /**
     * 具体根据规则，计算当前信息是否和指定的规则条件匹配；
     */
    default void calcIsNotSelfByRule(ConditionPairs conditionPairs){
        List<Sign> signs=getSigns();

        // A null or empty sign list counts as a match, so the flag is cleared at once.
        if(!CollectionUtils.isNotEmpty(signs)) {
            setIsNotSelf(Boolean.FALSE);
            return;
        }

        // Signs are grouped as type to list of values; for example, (TaskNo,A), (ZoneNo,B) and
        // (TaskNo,C) become {TaskNo:[A,C], ZoneNo:[B]}.
        Map<String,List<String>> rawValues=new HashMap<String,List<String>>();
        for(Sign sign:signs){
            List<String> newList=null;
            if(rawValues.containsKey(sign.getType())){
                newList=rawValues.get(sign.getType());
            }else{
                newList=new ArrayList<String>();
            }
            // Each sign's value map must hold a String under "value", or the cast fails.
            newList.add((String)sign.getValue().get("value"));
            rawValues.put(sign.getType(),newList);
        }

        // When there is no match, the flag keeps whatever value it already had.
        if(conditionPairs.match(rawValues)) {
            this.setIsNotSelf(Boolean.FALSE);
        }
    }

}
