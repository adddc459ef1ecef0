package com.obvira.commons.document.amm.element.inline;

/**
 * <p>
 * 在S1000D中，一种被称作目录顺序码（Catalog Sequence Number/CSN 或SIN）的识别符号系统被用作给部件进行标识和条理化处理。<br/>
 * 1、CSN/SIN用于图解部件清单，供应商数据及图表目录中。以便在相应的图例/程序中识别部件。<br/>
 * 2、CSN（catalogueSeqNumber）目录版本分类序号。A code for cataloguing a particular item in a standard parts catalogue.<br/>
 * 3、SIN与CSN被认为是同义词术语<br/>
 * </p>
 */
public class CatalogSeqNumber {
}
