-- Every database, table and column that the SQL of this project names; safe to run again.
-- chess is the default database of db.properties and holds the unqualified tbl_* tables.
CREATE DATABASE IF NOT EXISTS chess DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS games_admin DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS mahjongforagency DEFAULT CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS chess.tbl_player (
    id INT PRIMARY KEY,
    name VARCHAR(64),
    head VARCHAR(255),
    userType INT NOT NULL DEFAULT 0,
    card INT NOT NULL DEFAULT 0,
    cardConsume INT NOT NULL DEFAULT 0,
    frame INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS chess.tbl_teahouse (
    id INT AUTO_INCREMENT PRIMARY KEY,
    owner_id INT NOT NULL,
    name VARCHAR(64),
    status INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS chess.tbl_teahouse_member (
    id INT AUTO_INCREMENT PRIMARY KEY,
    player_id INT NOT NULL,
    house_id INT NOT NULL,
    status INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS chess.tbl_house_card_log (
    id INT AUTO_INCREMENT PRIMARY KEY,
    player_id INT NOT NULL,
    house_id INT NOT NULL,
    room_id INT NOT NULL,
    inner_room_id INT NOT NULL,
    card INT NOT NULL,
    type INT NOT NULL,
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- params is a JSON list of the room's players, each with id and score s.
CREATE TABLE IF NOT EXISTS chess.tbl_house_room (
    id INT AUTO_INCREMENT PRIMARY KEY,
    house_id INT NOT NULL,
    player_id INT NOT NULL,
    `day` VARCHAR(10) NOT NULL,
    `round` INT NOT NULL DEFAULT 0,
    card INT NOT NULL DEFAULT 0,
    params TEXT,
    room_status INT NOT NULL DEFAULT 0,
    card_status INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS chess.tbl_house_room_week_report (
    id INT AUTO_INCREMENT PRIMARY KEY,
    house_id INT NOT NULL,
    `day` VARCHAR(10) NOT NULL,
    player_id INT NOT NULL,
    rooms INT NOT NULL DEFAULT 0,
    card INT NOT NULL DEFAULT 0,
    `round` INT NOT NULL DEFAULT 0,
    win INT NOT NULL DEFAULT 0,
    real_card INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS chess.tbl_house_room_month_report LIKE chess.tbl_house_room_week_report;

CREATE TABLE IF NOT EXISTS chess.tbl_red_pack_record (
    id INT AUTO_INCREMENT PRIMARY KEY,
    sendUid INT NOT NULL,
    giveUid INT NOT NULL,
    money INT NOT NULL,
    sendType INT NOT NULL,
    extData VARCHAR(255),
    des VARCHAR(255),
    sendTime TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS mahjongforagency.club (
    id INT AUTO_INCREMENT PRIMARY KEY,
    agencyID INT NOT NULL DEFAULT 0,
    name VARCHAR(64),
    card INT NOT NULL DEFAULT 0,
    member_card INT NOT NULL DEFAULT 0,
    notice VARCHAR(255),
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- status: 0 member, 1 left, 2 pending request.
CREATE TABLE IF NOT EXISTS mahjongforagency.club_member (
    id INT AUTO_INCREMENT PRIMARY KEY,
    playerid INT NOT NULL,
    clubid INT NOT NULL,
    status INT NOT NULL DEFAULT 0,
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS mahjongforagency.club_member_apply (
    id INT AUTO_INCREMENT PRIMARY KEY,
    playerid INT NOT NULL,
    clubid INT NOT NULL,
    type INT NOT NULL,
    result INT NOT NULL DEFAULT 0,
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS mahjongforagency.club_card_log (
    id INT AUTO_INCREMENT PRIMARY KEY,
    clubid INT NOT NULL,
    inner_room_id INT NOT NULL,
    shift_card INT NOT NULL,
    type INT NOT NULL,
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS mahjongforagency.club_room (
    id INT AUTO_INCREMENT PRIMARY KEY,
    clubid INT NOT NULL DEFAULT 0,
    room_status INT NOT NULL DEFAULT 0,
    card_status INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS mahjongforagency.club_room_member (
    id INT AUTO_INCREMENT PRIMARY KEY,
    clubid INT NOT NULL,
    inner_room_id INT NOT NULL,
    room_id INT NOT NULL,
    player_id INT NOT NULL,
    `day` INT NOT NULL,
    owner INT NOT NULL DEFAULT 0,
    score INT NOT NULL DEFAULT 0,
    winner INT NOT NULL DEFAULT 0,
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS mahjongforagency.account (
    playerID INT PRIMARY KEY,
    agencyID INT NOT NULL
);

CREATE TABLE IF NOT EXISTS games_admin.agency_card (
    agency_id INT PRIMARY KEY,
    room_card INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS games_admin.red_pack_inhand (
    id INT AUTO_INCREMENT PRIMARY KEY,
    playerId INT NOT NULL,
    amount INT NOT NULL,
    expireTime DATETIME NOT NULL,
    createTime TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS games_admin.red_pack_finish (
    id INT AUTO_INCREMENT PRIMARY KEY,
    playerId INT NOT NULL,
    amount INT NOT NULL,
    orderNo VARCHAR(64),
    status INT NOT NULL DEFAULT 0,
    expireTime DATETIME NOT NULL,
    createTime TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS games_admin.game (
    id INT AUTO_INCREMENT PRIMARY KEY,
    `name` VARCHAR(64),
    category INT NOT NULL DEFAULT 0,
    `desc` VARCHAR(255),
    reward_desc VARCHAR(255),
    serverid INT NOT NULL DEFAULT 0,
    player_count INT NOT NULL DEFAULT 0,
    fee INT NOT NULL DEFAULT 0,
    city INT NOT NULL DEFAULT 0,
    rule INT NOT NULL DEFAULT 0,
    `type` INT NOT NULL DEFAULT 0,
    bet INT NOT NULL DEFAULT 0,
    bt INT NOT NULL DEFAULT 0,
    status INT NOT NULL DEFAULT 0,
    rule_desc VARCHAR(255),
    fee_type INT NOT NULL DEFAULT 0,
    begin_time DATETIME NULL,
    end_time DATETIME NULL,
    end_signin DATETIME NULL,
    begin_signin DATETIME NULL
);

-- Each row rewards every rank from `from` to `to`.
CREATE TABLE IF NOT EXISTS games_admin.game_reward (
    id INT AUTO_INCREMENT PRIMARY KEY,
    game_id INT NOT NULL,
    `from` INT NOT NULL,
    `to` INT NOT NULL,
    card INT NOT NULL DEFAULT 0,
    `type` INT NOT NULL DEFAULT 0,
    name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS games_admin.game_rank (
    id INT AUTO_INCREMENT PRIMARY KEY,
    gameid INT NOT NULL,
    playerID INT NOT NULL,
    `rank` INT NOT NULL,
    score INT NOT NULL DEFAULT 0,
    NAME VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS games_admin.product (
    id INT AUTO_INCREMENT PRIMARY KEY,
    sku INT NOT NULL,
    cat INT NOT NULL DEFAULT 0,
    `status` INT NOT NULL DEFAULT 0,
    seq INT NOT NULL DEFAULT 0,
    `name` VARCHAR(64),
    `desc` VARCHAR(255),
    expired_day INT NOT NULL DEFAULT 0,
    price INT NOT NULL DEFAULT 0,
    `unlock` INT NOT NULL DEFAULT 0,
    tag INT NOT NULL DEFAULT 0,
    attr1 VARCHAR(255),
    day_price VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS games_admin.`order` (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uid INT NOT NULL,
    sku INT NOT NULL,
    price INT NOT NULL,
    amount INT NOT NULL,
    create_time TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- expired_ts holds the bought seconds; one row per player and sku.
CREATE TABLE IF NOT EXISTS games_admin.`package` (
    id INT AUTO_INCREMENT PRIMARY KEY,
    uid INT NOT NULL,
    sku INT NOT NULL,
    expired_ts INT NOT NULL DEFAULT 0,
    active_time DATETIME NULL,
    UNIQUE KEY uid_sku (uid, sku)
);
