/*
 * Relative folder and file names that the executors resolve against the process or dist directory;
 * for example, XML_TASK_DIR evaluates to "xml/task" and IMAGES_CGM_DIR to "images/cgm".
 */
package com.obvira.commons.document.parser.executor.xml.custom.comac;

public interface ComacExecutorConstants {

    String JSON_DIR = "json";
    String XML_DIR = "xml";

    String CGM_DIR = "CGM";
    String IMAGES_SVG_DIR = "images/svg";

    String XML_TASK_DIR = XML_DIR + "/" + "task";
    String XML_GRAPHIC_DIR = XML_DIR + "/" + "graphic";
    String XML_REPO_DIR = XML_DIR + "/" + "repo";

    String JSON_TASK_DIR = JSON_DIR + "/" + "task";
    String JSON_GRAPHIC_DIR = JSON_DIR + "/" + "graphic";
    String IMAGES_CGM_DIR = "images" + "/" + "cgm";

    String OT_MINI_TASK_LIST_JSON_NAME = "miniTaskList.json";

}
