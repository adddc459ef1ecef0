-- Parse rules, parse logs and the executors registered at start (009_parser).
-- The log is updated while it is read, so it holds no LOB columns (H2 1.4.200 fails reading a LOB
-- that another session updates at the same time).
CREATE TABLE IF NOT EXISTS res_parse_rule (
    rule_id      VARCHAR(64) NOT NULL PRIMARY KEY,
    rule_code    VARCHAR(64),
    rule_name    VARCHAR(255),
    input_config TEXT,
    step_config  TEXT,
    parse_config TEXT
);

CREATE TABLE IF NOT EXISTS res_parse_log (
    parse_log_id VARCHAR(64) NOT NULL PRIMARY KEY,
    rule_id      VARCHAR(64),
    rule_name    VARCHAR(255),
    doc_id       VARCHAR(64),
    process_id   VARCHAR(128),
    parse_status VARCHAR(32),
    start_time   TIMESTAMP,
    finish_time  TIMESTAMP,
    error_log    VARCHAR(2000),
    input_config VARCHAR(2000),
    steps        VARCHAR(8000)
);

CREATE TABLE IF NOT EXISTS res_parse_executor (
    executor_id    VARCHAR(128) NOT NULL PRIMARY KEY,
    executor_name  VARCHAR(255),
    executor_group VARCHAR(64),
    executor_bean  VARCHAR(255),
    support_async  BOOLEAN,
    order_num      INT,
    executor_desc  VARCHAR(1000)
);
