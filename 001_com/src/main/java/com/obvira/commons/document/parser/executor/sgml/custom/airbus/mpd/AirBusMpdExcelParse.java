/*
 * Reads one MPD Excel workbook from the process directory and writes a JSON list of tasks for each
 * of three task sheets into the dist directory. The "SOC" sheet is read first into a map of
 * revision entries keyed by task number. Rows of each task sheet are then turned into tasks by the
 * subclass's parseMpdTask, and a task whose number matches a SOC entry takes that entry's change
 * code and change list. Subclasses supply only the column layout of task rows.
 */
package com.obvira.commons.document.parser.executor.sgml.custom.airbus.mpd;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvira.commons.document.parser.core.entity.MpdTask;
import com.obvira.commons.document.parser.executor.core.ExecuteContext;
import com.obvira.commons.document.parser.executor.core.Executor;
import com.obvira.commons.document.parser.executor.sgml.constant.DirectoryConstants;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.util.Assert;

public abstract class AirBusMpdExcelParse extends Executor implements DirectoryConstants {
	@Override
	protected void doProcess(ExecuteContext executeContext, boolean async, int executorNum) throws Exception {

		// The search does not recurse, so only Excel files at the top of the process directory are
		// found.
		Collection<File> excels = FileUtils.listFiles(new File(executeContext.getProcessDirectory()), new String[]{"xls", "xlsx"}, false);
		Assert.isTrue(CollectionUtils.isNotEmpty(excels), "过程目录中不包含excel格式文件");
		// When several Excel files are present, whichever the listing returns first is parsed and
		// the rest are ignored.
		File excel = excels.iterator().next();
		try (Workbook workbook = WorkbookFactory.create(excel)) {

		Map<String, MpdTask> revisedMap = new HashMap<>();
		Sheet socSheet = workbook.getSheet("SOC");
		// Data starts at row index 3, so the first three rows are skipped as headers, and
		// getLastRowNum is inclusive, hence the <=.
		for (int i = 3; i <= socSheet.getLastRowNum(); i++) {
			Row revisedRow = socSheet.getRow(i);
			// Empty rows and rows with no task-number cell in column 1 are skipped.
			if (revisedRow == null || revisedRow.getCell(1) == null)
				continue;
			MpdTask mpdTask = parseRevised(revisedRow);
			// If a task number appears twice in SOC, the later row replaces the earlier one.
			revisedMap.put(mpdTask.getTaskNumber(), mpdTask);
		}

		String[] baseNames = new String[]{"2-SYSTEMS AND POWERPLANT", "3-STRUCTURES", "4-ZONAL"};
		for (String mpdSheetName : baseNames) {
			Sheet sheet = workbook.getSheet(mpdSheetName);

			List<MpdTask> mpdTasks = new ArrayList<>();

			for (int i = 3; i <= sheet.getLastRowNum(); i++) {
				Row row = sheet.getRow(i);
				// Column 2 is where both subclass layouts read the task number, so a row without
				// it is skipped.
				if (row == null || row.getCell(2) == null)
					continue;
				MpdTask mpdTask = parseMpdTask(row);
				// Only the change code and change list are merged from SOC, and every other field
				// comes from the task row.
				if (revisedMap.containsKey(mpdTask.getTaskNumber())) {
					MpdTask revisedTask = revisedMap.get(mpdTask.getTaskNumber());
					mpdTask.setChg(revisedTask.getChg());
					mpdTask.setChangeList(revisedTask.getChangeList());
				}
				mpdTasks.add(mpdTask);
			}

			// The sheet name becomes the file name, for example "3-STRUCTURES.json", and any file
			// already there is overwritten.
			File outputFile = Paths.get(executeContext.getDistDirectory(), mpdSheetName + ".json").toFile();
			new ObjectMapper().writeValue(outputFile, mpdTasks);
		}
		}

	}

	@Override
	protected void prepare(ExecuteContext executeContext) {

	}

	protected MpdTask parseRevised(Row row) {
		MpdTask mpdTask = new MpdTask();
		mpdTask.setTaskNumber(row.getCell(1).getStringCellValue());
		mpdTask.setChg(row.getCell(2).getStringCellValue());
		String changeDesc = row.getCell(3).getStringCellValue();
		// Runs of newlines split the text, so "A\n\nB" gives ["A", "B"], while a leading newline,
		// as in "\nA", gives ["", "A"].
		mpdTask.setChangeList(Arrays.asList(changeDesc.split("\n+")));
		return mpdTask;
	}

	/**
	 * Maps one task-sheet row to a task by column position.
	 */
	protected abstract MpdTask parseMpdTask(Row row);
}
