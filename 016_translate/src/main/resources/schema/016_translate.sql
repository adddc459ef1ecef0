-- translation items (016_translate, TranslateItem) and their business labels (TranslateItemLabelServiceImpl)
CREATE TABLE IF NOT EXISTS jc_translate_item (
    translate_item_id     VARCHAR(64) NOT NULL PRIMARY KEY,
    context               VARCHAR(255),
    origin_hash_code      VARCHAR(32),
    content               TEXT,
    auto_translated_content TEXT,
    en                    TEXT,
    zh                    TEXT,
    description           VARCHAR(1000),
    item_tag              VARCHAR(255),
    item_status           VARCHAR(32),
    confirm_user_id       VARCHAR(64),
    confirm_user_name     VARCHAR(255),
    confirm_time          TIMESTAMP,
    create_user_id        VARCHAR(64),
    create_user_name      VARCHAR(255),
    create_time           TIMESTAMP,
    last_modify_user_id   VARCHAR(64),
    last_modify_user_name VARCHAR(255),
    last_modify_time      TIMESTAMP
);

CREATE TABLE IF NOT EXISTS jc_translate_item_label (
    business_id VARCHAR(64) NOT NULL,
    label_code  VARCHAR(255) NOT NULL,
    label_value VARCHAR(1000)
);
