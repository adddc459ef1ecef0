/*
 * Reads and writes Task objects and other types as JSON through one shared Jackson ObjectMapper,
 * which the static block configures before any method can use it. Files, input streams and strings
 * can be read, and objects can be written to a file or a string. The custom-deserializer overloads
 * register their deserializers on a copy of the mapper, so the shared one is never changed. It
 * also builds a task number from its component strings.
 */
package com.obvira.commons.document.amm.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.effect.Effect;
import com.obvira.commons.document.amm.element.core.tip.Tips;
import com.obvira.commons.document.amm.element.task.Task;
import com.obvira.commons.document.amm.json.NullValueSerializerProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class TaskUtils {

    /**
     * Shared by every method here; the deserializer overloads only read and copy it and never
     * reconfigure it.
     */
    private static final ObjectMapper taskConvertMapper;

    static {
        taskConvertMapper = new ObjectMapper();
        // JSON properties with no matching field are skipped instead of failing the read.
        taskConvertMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // An empty string given for an object-typed property is read as null.
        taskConvertMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);

        // Description, Effect and Tips are handed to the provider as its null types; how nulls of
        // those types are written is decided inside that provider.
        NullValueSerializerProvider nullValueSerializerProvider = new NullValueSerializerProvider()
                .withNullTypes(Description.class, Effect.class, Tips.class);
        taskConvertMapper.setSerializerProvider(nullValueSerializerProvider);
    }

    public static void writeValue(File outputFile, Task task) throws IOException {
        // The stream is created here and handed to Jackson, which closes the target after writing
        // under its default settings.
        taskConvertMapper.writeValue(new FileOutputStream(outputFile), task);
    }

    public static Task readJsonFileToTask(File jsonFile) throws IOException {
        return taskConvertMapper.readValue(new FileInputStream(jsonFile), Task.class);
    }

    /**
     * 读取 json 文件
     *
     * @param jsonFile
     * @param entityClass
     * @return
     * @param <T>
     * @throws IOException
     */
    public static <T> T readJsonFile(File jsonFile, Class<T> entityClass) throws IOException {
        return taskConvertMapper.readValue(new FileInputStream(jsonFile), entityClass);
    }

    /**
     * 读取 json 文件
     *
     * @param is
     * @param entityClass
     * @return
     * @param <T>
     * @throws IOException
     */
    public static <T> T readJsonFile(InputStream is, Class<T> entityClass) throws IOException {
        return taskConvertMapper.readValue(is, entityClass);
    }

    /**
     * 读取 json 字符串
     *
     * @param json
     * @return
     * @throws IOException
     */
    public static Task readJsonToTask(String json) throws IOException {
        return taskConvertMapper.readValue(json, Task.class);
    }

    /**
     * 读取、用自定义反序列化器解析json文件
     *
     * @param jsonFile
     * @param entityClass
     * @param typeDeserializers
     * @return
     * @param <T>
     * @throws IOException
     */
    public static <T> T readJsonWithCustomDeserializers(File jsonFile, Class<T> entityClass, StdDeserializer... typeDeserializers) throws IOException {
        if (typeDeserializers != null) {
            // Copying keeps the module registered below local to this call. An empty varargs array
            // also takes this branch, unlike the String overload, and then reads just as the
            // shared mapper would.
            ObjectMapper objectMapper = taskConvertMapper.copy();
            SimpleModule simpleModule = new SimpleModule();
            for (StdDeserializer deserializer : typeDeserializers) {
                // Each deserializer is registered under the type it reports through handledType.
                simpleModule.addDeserializer(deserializer.handledType(), deserializer);
            }
            objectMapper.registerModule(simpleModule);

            return objectMapper.readValue(new FileInputStream(jsonFile), entityClass);
        }
        return taskConvertMapper.readValue(new FileInputStream(jsonFile), entityClass);
    }

    /**
     * 读取、用自定义反序列化器解析json字符串
     *
     * @param jsonString
     * @param entityClass
     * @param typeDeserializers
     * @return
     * @param <T>
     * @throws IOException
     */
    public static <T> T readJsonWithCustomDeserializers(String jsonString, Class<T> entityClass, StdDeserializer... typeDeserializers) throws IOException {
        // A null array or an empty one both skip the copy and read with the shared mapper.
        if (typeDeserializers != null && typeDeserializers.length > 0) {
            ObjectMapper objectMapper = taskConvertMapper.copy();
            SimpleModule simpleModule = new SimpleModule();
            for (StdDeserializer deserializer : typeDeserializers) {
                simpleModule.addDeserializer(deserializer.handledType(), deserializer);
            }
            objectMapper.registerModule(simpleModule);

            return objectMapper.readValue(jsonString, entityClass);
        }
        return taskConvertMapper.readValue(jsonString, entityClass);
    }

    public static <T> String writeToString(T object) throws JsonProcessingException {
            return taskConvertMapper.writeValueAsString(object);
    }

    /**
     * Joins the non-empty parts with "-"; the variant number is appended
     * to the preceding part without a separator.
     */
    public static String getTaskNumber(String chapter, String section, String subject
            , String func, String seqNumber
            , String configLetter
            ,String varNumber) {
        // Example: chapter "21", section "10", subject "", func null, seqNumber "01", configLetter
        // "A", varNumber "2" gives the parts 21, 10, 01 and A2, so the result is "21-10-01-A2".
        List<String> parts = new ArrayList<>();
        joinInList(parts, chapter, false);
        joinInList(parts, section, false);
        joinInList(parts, subject, false);
        joinInList(parts, func, false);
        joinInList(parts, seqNumber, false);
        joinInList(parts, configLetter, false);
        joinInList(parts, varNumber, true);

        return parts.stream().collect(Collectors.joining("-"));
    }

    private static void joinInList(List<String> parts, String part, boolean lastElement) {
        // Null and "" are both skipped, but whitespace such as " " is kept, because isNotEmpty
        // does not trim.
        if (StringUtils.isNotEmpty(part)) {
            if (lastElement) {
                // If every earlier part was empty, the list is empty and the index is -1. A
                // non-empty varNumber then makes get throw IndexOutOfBoundsException.
                int index = parts.size() - 1;
                parts.set(index, parts.get(index)+part);
            } else {
                parts.add(part);
            }
        }
    }

    /**
     * Builds a Task whose only set field is an English title and prints the JSON the shared mapper
     * writes for it.
     */
    public static void main(String[] args) throws IOException {
        Task task = new Task();
        task.setTitle(Description.en("abc"));

        String s = taskConvertMapper.writeValueAsString(task);

        System.out.println(s);
    }

}
