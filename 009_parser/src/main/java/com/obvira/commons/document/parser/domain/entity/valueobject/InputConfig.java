/*
 * A map of required parameter values that tests whether an incoming parameter map satisfies every
 * entry; addConfig returns this so entries can be chained.
 */
package com.obvira.commons.document.parser.domain.entity.valueobject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class InputConfig extends HashMap<String,String> {

    public InputConfig(){
    }

    public InputConfig(Map<? extends String, ? extends String> m) {
        super(m);
    }

    public InputConfig addConfig(String key,String value){
        this.put(key,value);

        return this;
    }

    /**
     * Returns false for null or empty params, otherwise requires every configured key to match. An
     * empty config with non-empty params returns true. Example: config {type=pdf}, params
     * {type=pdf, size=3} gives true; params {type=doc} gives false.
     */
    public boolean match(Map<String,String> params){
        if(params == null || params.isEmpty()){
            return false;
        }
        Set<String> keySet = this.keySet();
        for(Iterator<String> iterator = keySet.iterator(); iterator.hasNext();){
            String next = iterator.next();
            if(!match(next,params)){
                return false;
            }
        }
        return true;
    }

    /**
     * A missing or empty parameter fails the key. If the stored value is a List, any element whose
     * string form equals the parameter succeeds. Otherwise the string forms must be equal.
     */
    private boolean match(String key, Map<String, String> params) {
        String value = params.get(key);
        if(StringUtils.isEmpty(value)){
            return false;
        }
        Object configValue = this.get(key);
        if(configValue instanceof List){
            List<Object> listValues = (List)configValue;
            long count = listValues.stream().filter(item -> {
                return value.equals(String.valueOf(item));
            }).count();
            if(count>0){
                return true;
            }
            return false;
        }
        return value.equals(String.valueOf(configValue));
    }
}
