/*
 * Maps one row of an A330/A320 MPD task sheet to an MpdTask by fixed column positions 1 to 30,
 * with column 0 never read. The row carries three groups of threshold and interval values
 * (non-range-sensitive, FH optimized and FC optimized), four columns each. The class is registered
 * as a Spring component under its class name and is picked up by the base class's sheet loop.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.mpd;

import com.obvira.commons.document.parser.core.entity.MpdTask;
import com.obvira.commons.document.parser.executor.core.ExecutorDescription;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.stereotype.Component;

@Component("AirBusMpdExcelParseFor320And330")
public class AirBusMpdExcelParseFor320And330 extends AirBusMpdExcelParse {

	@Override
	public ExecutorDescription description() {
		return ExecutorDescription.builder().name("A330/A320 MPD Excel文件解析").description("将A330/A320 MPD Excel文件进行解析，按照Figure生成条目化内容").group("A330").supportAsync(false).build();
	}

	@Override
	protected MpdTask parseMpdTask(Row row) {
		MpdTask mpdTask = new MpdTask();
		// The four free-text cells read here (access, zone, task MH and access MH) have each run
		// of newlines replaced by one space, so "ZONE 100\n\nZONE 200" becomes "ZONE 100 ZONE
		// 200", and a blank cell becomes null.
		String accessDesc = row.getCell(4).getStringCellValue();
		String zoneDesc = row.getCell(6).getStringCellValue();
		String taskMhDesc = row.getCell(27).getStringCellValue();
		String accessMhDesc = row.getCell(28).getStringCellValue();
		// Every cell from 1 to 30 must exist and hold text, because getStringCellValue is called
		// on each one directly. Each group of four runs sample threshold, sample interval,
		// full-percent threshold, full-percent interval, across columns 10–13, 14–17 and 18–21.
		// Columns 22–26 hold source, TCI, TPS, reference and men. Columns 27–29 hold the three
		// man-hour fields, and column 30 holds applicability.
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
			.setFhOptimized(new MpdTask.ThresholdAndInterval()
			.setSampleThreshold(row.getCell(14).getStringCellValue())
			.setSampleInterval(row.getCell(15).getStringCellValue())
			.setFullPercentThreshold(row.getCell(16).getStringCellValue())
			.setFullPercentInterval(row.getCell(17).getStringCellValue()))
			.setFcOptimized(new MpdTask.ThresholdAndInterval()
			.setSampleThreshold(row.getCell(18).getStringCellValue())
			.setSampleInterval(row.getCell(19).getStringCellValue())
			.setFullPercentThreshold(row.getCell(20).getStringCellValue())
			.setFullPercentInterval(row.getCell(21).getStringCellValue()))
			.setSource(row.getCell(22).getStringCellValue())
			.setTci(row.getCell(23).getStringCellValue())
			.setTps(row.getCell(24).getStringCellValue())
			.setReference(row.getCell(25).getStringCellValue())
			.setMen(row.getCell(26).getStringCellValue())
			.setTaskMh(StringUtils.isNotBlank(taskMhDesc) ? taskMhDesc.replaceAll("\n+", " ") : null)
			.setAccessMh(StringUtils.isNotBlank(accessMhDesc) ? accessMhDesc.replaceAll("\n+", " ") : null)
			.setPrepMh(row.getCell(29).getStringCellValue())
			.setApplicability(row.getCell(30).getStringCellValue());
		return mpdTask;
	}
}
