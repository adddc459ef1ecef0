/*
 * Reads and writes task JSON through one shared Jackson mapper, and builds, checks and formats
 * dash-separated task numbers. The effect helpers use JsonPath to find every "effect" object at
 * any depth. filterByFsn marks each effect that has an expression with a "valid" flag, then maps
 * the JSON back to an entity. filterFsnSb collects the numbers of sub-effects that apply to a
 * given fsn. Both entity-based overloads first serialize with the shared mapper, so the same null
 * handling applies on the way out and back in.
 */
package com.obvira.commons.document.parser.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.effect.Effect;
import com.obvira.commons.document.parser.core.element.core.effect.SbEff;
import com.obvira.commons.document.parser.core.element.core.tip.Tips;
import com.obvira.commons.document.parser.core.element.task.Task;
import com.obvira.commons.document.parser.core.json.NullValueSerializerProvider;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.MapFunction;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.TypeRef;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.json.JsonSmartJsonProvider;
import com.jayway.jsonpath.spi.mapper.JacksonMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class TaskUtils {
    /**
     * Configured once in the static block below and shared by every read and write here;
     * readJsonWithCustomDeserializers works on a copy, so the modules it registers never reach
     * this instance.
     */
    private static final ObjectMapper taskConvertMapper = new ObjectMapper();
    static {
        //反序列化时候遇到不存在的属性值abandon不做处理
        taskConvertMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        //反序列化时候将空字符串处理成null值
        taskConvertMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        //序列化将null值序列化为空
        taskConvertMapper.setSerializerProvider(new NullValueSerializerProvider()
                .withNullTypes(Description.class, Effect.class, Tips.class));
    }

    public static void writeValue(File output, Task task) throws IOException {
        taskConvertMapper.writeValue(new FileOutputStream(output), task);
    }

    public static Task readJsonFileToTask(File source) throws IOException {
        return taskConvertMapper.readValue(new FileInputStream(source), Task.class);
    }

    public static <T> T readJsonFile(File source, Class<T> entityClass) throws IOException {
        return taskConvertMapper.readValue(new FileInputStream(source), entityClass);
    }

    public static <T> T readJsonFile(InputStream is, Class<T> entityClass) throws IOException {
        return taskConvertMapper.readValue(is, entityClass);
    }

    public static Task readJsonToTask(String json) throws IOException {
        return taskConvertMapper.readValue(json, Task.class);
    }

    public static <T> T readJson(String json, Class<T> clazz) throws IOException {
        return taskConvertMapper.readValue(json, clazz);
    }

    public static <T> T readJsonWithCustomDeserializers(File source, Class<T> entityClass, StdDeserializer... typeDeserializers) throws IOException {
        if (typeDeserializers != null) {
            // The copy keeps the settings from the static block. Any non-null array takes this
            // path, even an empty one, and then registers a module with no deserializers.
            ObjectMapper objectMapper = taskConvertMapper.copy();
            SimpleModule simpleModule = new SimpleModule();
            for (StdDeserializer deserializer : typeDeserializers) {
                // Each deserializer is keyed by the type it reports through handledType(); if two
                // report the same type, the one added later replaces the earlier one in the
                // module.
                simpleModule.addDeserializer(deserializer.handledType(), deserializer);
            }

            objectMapper.registerModule(simpleModule);
            return objectMapper.readValue(new FileInputStream(source), entityClass);
        } else {
            return taskConvertMapper.readValue(new FileInputStream(source), entityClass);
        }
    }

    public static <T> T readJsonWithCustomDeserializers(String jsonString, Class<T> entityClass, StdDeserializer... typeDeserializers) throws IOException {
        // Unlike the File overload, an empty array here also falls back to the shared mapper, so
        // no copy is made.
        if (typeDeserializers != null && typeDeserializers.length > 0) {
            ObjectMapper objectMapper = taskConvertMapper.copy();
            SimpleModule simpleModule = new SimpleModule();
            for (StdDeserializer deserializer : typeDeserializers) {
                simpleModule.addDeserializer(deserializer.handledType(), deserializer);
            }

            objectMapper.registerModule(simpleModule);
            return objectMapper.readValue(jsonString, entityClass);
        } else {
            return taskConvertMapper.readValue(jsonString, entityClass);
        }
    }

    public static <T> String writeToString(T object) throws JsonProcessingException {
        return taskConvertMapper.writeValueAsString(object);
    }

    public static String resetUid(String jsonStr) {
        JsonPath.parse(jsonStr);
        return null;
    }

    public static String getTaskNumber(String chapter, String section, String subject, String func, String seqNumber, String configLetter, String varNumber) {
        List<String> partList = new ArrayList<>();
        // Empty or null parts are dropped rather than leaving blank segments. For example, chapter
        // "21", section "10", subject "00", func "001", seqNumber "001" and an empty configLetter
        // give "21-10-00-001-001".
        joinInList(partList, chapter, false);
        joinInList(partList, section, false);
        joinInList(partList, subject, false);
        joinInList(partList, func, false);
        joinInList(partList, seqNumber, false);
        joinInList(partList, configLetter, false);
        // varNumber has no dash of its own: configLetter "A" with varNumber "01" makes the last
        // segment "A01".
        joinInList(partList, varNumber, true);
        return partList.stream().collect(Collectors.joining("-"));
    }

    private static void joinInList(List<String> partList, String part, boolean addToLastElement) {
        if (StringUtils.isNotEmpty(part)) {
            if (addToLastElement) {
                // With addToLastElement set, this needs an earlier non-empty part; on an empty
                // list lastIndex is -1 and get throws.
                int lastIndex = partList.size() - 1;
                partList.set(lastIndex, partList.get(lastIndex) + part);
            } else {
                partList.add(part);
            }
        }
    }

    /**
     * 是否页块的taskNumber，去掉"-"后长度为8
     */
    public static boolean validPageBlock(String taskNumber) {
        if (StringUtils.isBlank(taskNumber)) {
            return false;
        }
        // The dashes are removed before the length is counted, so "21-10-00-01" and "21100001"
        // both count 8 characters and both pass.
        taskNumber = taskNumber.replaceAll("-", "");
        int length = taskNumber.length();
        return length == 8;
    }

    /**
     * 是否规范的taskNumber，去掉"-"后长度为12、13或15
     */
    public static boolean validTaskNumber(String taskNumber) {
        if (StringUtils.isBlank(taskNumber)) {
            return false;
        }
        taskNumber = taskNumber.replaceAll("-", "");
        int length = taskNumber.length();

        // The three accepted lengths match formatTaskNumber's branches: 12 = 2+2+2+3+3, 13 adds
        // one character, and 15 adds one character plus two more.
        if (length != 12 && length != 13 && length != 15) {
            return false;
        }

        return true;
    }

    /**
     * 通过任务编号生成格式化后的编号
     */
    public static String formatTaskNumber(String taskNumber) {
        if (!validTaskNumber(taskNumber)) {
            throw new RuntimeException("taskNumber格式不正确");
        }
        // The input may already contain dashes in any layout; they are removed so the number can
        // be re-cut at fixed positions.
        taskNumber = taskNumber.replaceAll("-", "");
        int length = taskNumber.length();
        if (length == 12) {
            // Example: "211000001001" becomes "21-10-00-001-001".
            return String.format("%s-%s-%s-%s-%s",
                    taskNumber.substring(0, 2),
                    taskNumber.substring(2, 4),
                    taskNumber.substring(4, 6),
                    taskNumber.substring(6, 9),
                    taskNumber.substring(9)
            );
        } else if (length == 13) {
            // Example: "211000001001A" becomes "21-10-00-001-001-A".
            return String.format("%s-%s-%s-%s-%s-%s",
                    taskNumber.substring(0, 2),
                    taskNumber.substring(2, 4),
                    taskNumber.substring(4, 6),
                    taskNumber.substring(6, 9),
                    taskNumber.substring(9, 12),
                    taskNumber.substring(12)
            );
        } else if (length == 15) {
            // The last three characters form a single segment, letter then variant, as
            // getTaskNumber joins them: "211000001001A01" becomes "21-10-00-001-001-A01".
            return String.format("%s-%s-%s-%s-%s-%s%s",
                    taskNumber.substring(0, 2),
                    taskNumber.substring(2, 4),
                    taskNumber.substring(4, 6),
                    taskNumber.substring(6, 9),
                    taskNumber.substring(9, 12),
                    taskNumber.substring(12, 13),
                    taskNumber.substring(13)
            );
        }
        return taskNumber;
    }

    public static boolean effectFsn(Effect effect, Effect validEffect) {
        // Delegates to the effect itself, so a null effect throws here; validEffect is the
        // reference it is compared against.
        return effect.isEffect(validEffect);
    }

    public static <T> T filterByFsn(Class<T> entityClass, T entity, final Effect validEffect) throws IOException {
        // Round-trips through JSON so the "valid" flags can be written into the tree before the
        // entity is rebuilt.
        return filterByFsn(entityClass, writeToString(entity), validEffect);
    }

    /**
     * 根据validEffect计算每个effect是否有效，写入valid字段后转换为实体
     */
    public static <T> T filterByFsn(Class<T> entityClass, String jsonStr, final Effect validEffect) throws IOException {
        //递归标记每个effect
        String replaceJson = JsonPath.parse(jsonStr)
                .map("$..effect", new MapFunction() {
                    @Override
                    public Object map(Object currentValue, Configuration configuration) {
                        // "$..effect" can also match non-object values; only maps are changed, and
                        // any other match is returned as is.
                        if (currentValue instanceof Map) {
                            Map mapValue = (Map) currentValue;
                            String expression = (String) mapValue.get("expression");
                            // Effects without an expression get no "valid" key at all, so after
                            // mapping that field keeps its default value rather than false.
                            if (StringUtils.isNotBlank(expression)) {
                                boolean valid = effectFsn(EffectExpressionUtils.parse(expression), validEffect);
                                // The matched map is changed in place and the same object is
                                // returned, so the tree keeps its layout. Because
                                // FAIL_ON_UNKNOWN_PROPERTIES is off, an entity with no "valid"
                                // property simply drops the flag when read back.
                                mapValue.put("valid", valid);
                            }
                        }
                        return currentValue;
                    }
                })
                .jsonString();
        return readJson(replaceJson, entityClass);
    }

    public static <T> Set<String> filterFsnSb(T entity, String fsn) throws IOException {
        return filterFsnSb(writeToString(entity), fsn);
    }

    public static Set<String> filterFsnSb(String jsonStr, String fsn) {
        // Configuration.setDefaults sets process-wide JsonPath defaults, so every later
        // JsonPath.parse in this class and elsewhere also uses these providers.
        Configuration.setDefaults(new JsonDefaults());
        // The TypeRef read relies on the Jackson mapping provider in JsonDefaults to turn each
        // matched effect node into an Effect.
        List<Effect> effects = JsonPath.parse(jsonStr).read("$..effect", new TypeRef<List<Effect>>() {});
        Set<String> sbEffs = new HashSet<>();
        // If no effect is found, the empty set is returned.
        if (CollectionUtils.isNotEmpty(effects)) {
            effects.stream().filter(effect -> {
                return CollectionUtils.isNotEmpty(effect.getSbEffs());
            }).map(effect -> {
                return effect.getSbEffs();
            }).forEach(sbEffList -> {
                // Only sub-effects for which isEffect(fsn) is true add their number. The HashSet
                // merges numbers repeated across effects, and iteration order is not defined.
                List<String> tmp = sbEffList.stream().filter(sbEff -> sbEff.isEffect(fsn))
                        .map(SbEff::getNumber)
                        .collect(Collectors.toList());
                sbEffs.addAll(tmp);
            });
        }
        return sbEffs;
    }

    /**
     * Jackson mapping is paired with the json-smart provider so that typed reads such as
     * List<Effect> can be mapped.
     */
    public static class JsonDefaults implements Configuration.Defaults {

        @Override
        public JsonProvider jsonProvider() {
            return new JsonSmartJsonProvider();
        }

        @Override
        public Set<Option> options() {
            // No options are set, so JsonPath keeps its default behaviour; for example, a missing
            // path is not turned into null.
            return EnumSet.noneOf(Option.class);
        }

        @Override
        public MappingProvider mappingProvider() {
            return new JacksonMappingProvider();
        }
    }

}
