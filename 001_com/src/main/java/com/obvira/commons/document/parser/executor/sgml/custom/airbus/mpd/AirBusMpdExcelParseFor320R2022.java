/*
 * Maps one row of an A320 MPD task sheet to an MpdTask by column position. It follows the
 * A330/A320 layout through column 13 but carries only the non-range-sensitive threshold and
 * interval group, so the later fields sit further left. The FH-optimized and FC-optimized groups
 * are never set here.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.mpd;

import com.obvira.commons.document.parser.core.entity.MpdTask;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.stereotype.Component;

@Component("AirBusMpdExcelParseFor320R2022")
public class AirBusMpdExcelParseFor320R2022 extends AirBusMpdExcelParse {

	@Override
	public ExecutorDescription description() {
		return ExecutorDescription.builder().name("A320 MPD Excel文件解析").description("将A320 MPD Excel文件进行解析").group("A320").supportAsync(false).build();
	}

	@Override
	protected MpdTask parseMpdTask(Row row) {
		MpdTask mpdTask = new MpdTask();
		String accessDesc = row.getCell(4).getStringCellValue();
		String zoneDesc = row.getCell(6).getStringCellValue();
		// The man-hour text sits in columns 20 and 21, where the A330/A320 layout uses 27 and 28.
		String taskMhDesc = row.getCell(20).getStringCellValue();
		String accessMhDesc = row.getCell(21).getStringCellValue();
		// Column 16 is skipped between TCI (15) and TPS (17), and applicability ends the row at
		// column 23. Every cell read must exist and hold text.
		mpdTask
			.setSection(row.getCell(1).getStringCellValue())
			.setTaskNumber(row.getCell(2).getStringCellValue())
			.setSourceTaskReference(row.getCell(3).getStringCellValue())
			.setAccess(StringUtils.isNotBlank(accessDesc) ? accessDesc.replaceAll("\n+", " ") : null)
			.setPreparation(row.getCell(5).getStringCellValue())
			.setZone(StringUtils.isNotBlank(zoneDesc) ? zoneDesc.replaceAll("\n+", " ") : null)
			.setDescription(row.getCell(7).getStringCellValue())
			.setSkillCode(row.getCell(8).getStringCellValue())
			.setTaskCode(row.getCell(9).getStringCellValue())
			.setNonRangeSensitive(new MpdTask.ThresholdAndInterval()
			.setSampleThreshold(row.getCell(10).getStringCellValue())
			.setSampleInterval(row.getCell(11).getStringCellValue())
			.setFullPercentThreshold(row.getCell(12).getStringCellValue())
			.setFullPercentInterval(row.getCell(13).getStringCellValue()))
			.setSource(row.getCell(14).getStringCellValue())
			.setTci(row.getCell(15).getStringCellValue())
			.setTps(row.getCell(17).getStringCellValue())
			.setReference(row.getCell(18).getStringCellValue())
			.setMen(row.getCell(19).getStringCellValue())
			.setTaskMh(StringUtils.isNotBlank(taskMhDesc) ? taskMhDesc.replaceAll("\n+", " ") : null)
			.setAccessMh(StringUtils.isNotBlank(accessMhDesc) ? accessMhDesc.replaceAll("\n+", " ") : null)
			.setPrepMh(row.getCell(22).getStringCellValue())
			.setApplicability(row.getCell(23).getStringCellValue());
		return mpdTask;
	}
}
