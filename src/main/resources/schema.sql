CREATE TABLE IF NOT EXISTS security_log (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_name VARCHAR(255),
    ip VARCHAR(64),
    content TEXT,
    log_time DATETIME
) DEFAULT CHARSET=utf8mb4;
