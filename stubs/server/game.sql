-- game.sqlite: the game data the app downloads as resources.zip (the server stand-in serves it).
-- Made like sight.sqlite: statements split on ";" at a line end. Names in four languages
-- (Name_ja/Name_en/Name_de/Name_fr, the app language picks one); Reading_ja sorts Japanese.

-- Numbers by name: getCategoryIdByName (item category ids, limits, market settings).
CREATE TABLE SightAppCategoryDefine (Key INTEGER PRIMARY KEY, DefineName TEXT NOT NULL, DefineValue INTEGER NOT NULL);

INSERT INTO SightAppCategoryDefine (Key, DefineName, DefineValue) VALUES
  (1, 'ITEM_CATEGORY_FOOD', 5),
  (2, 'ITEM_CATEGORY_BAIT', 6),
  (3, 'ITEM_CATEGORY_MATERIA', 7),
  (4, 'ITEM_CATEGORY_STAIN', 8),
  (5, 'ITEM_UICATEGORY_MEAL', 46),
  (6, 'ITEM_DURABILITY_MAX', 30000),
  (7, 'ITEM_GIL_MAX', 999999999),
  (8, 'CLASSJOB_LEVEL_CAP', 90),
  (9, 'CLASSJOB_LEVEL_CAP_BLU', 70),
  (10, 'MARKET_CATALOG_DATA_CACHE', 600),
  (11, 'MARKET_CATALOG_EXTRACT_MAX', 100),
  (12, 'MARKET_EXHIBIT_CRYSTAL_DEFAULT', 10),
  (13, 'MARKET_EXHIBIT_MAX', 20),
  (14, 'MARKET_EXHIBIT_STACK_LIMIT', 999),
  (15, 'MARKET_FAVORITE_MAX', 50),
  (16, 'MARKET_INIT_TAB', 0),
  (17, 'MARKET_ITEM_KIND_WEAPON', 1),
  (18, 'MARKET_ITEM_KIND_TOOL', 2),
  (19, 'MARKET_ITEM_KIND_ARMOR', 3),
  (20, 'MARKET_ITEM_KIND_ACCESSARY', 4),
  (21, 'MARKET_KEYWORDSEARCH_LIMIT', 100),
  (22, 'MARKET_TAX_COMPANION', 5),
  (23, 'MARKET_TAX_MAX', 5),
  (24, 'STORAGE_MAX_BUYBACK', 10),
  (25, 'STORAGE_MAX_CHARACTER', 140),
  (26, 'CLASSJOB_LEVEL_MIN', 1),
  (27, 'STORAGE_MAX_CHOCOBO', 70),
  (28, 'STORAGE_MAX_RETAINER', 175);

-- String defines by name: getNameByKey (taken before sight.sqlite's value of the same name).
CREATE TABLE SightAppStringDefine (Key INTEGER PRIMARY KEY, DefineName TEXT NOT NULL, DefineValue TEXT);

INSERT INTO SightAppStringDefine (Key, DefineName, DefineValue) VALUES
  (1, 'API_ITEM_EDB', 'https://127.0.0.1:18080/lodestone/version?t={0}');

-- Item kinds and UI categories (ItemDao joins Item → ItemUICategory → ItemUIKind).
CREATE TABLE ItemUIKind (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, SightFontIcon TEXT);

INSERT INTO ItemUIKind (Key, Name_ja, Name_en, Name_de, Name_fr, SightFontIcon) VALUES
  (1, '武器', 'Arms', 'Waffen', 'Armes', 'app_market'),
  (2, '道具', 'Tools', 'Werkzeuge', 'Outils', 'app_market'),
  (3, '防具', 'Armor', 'Rüstung', 'Armure', 'app_market'),
  (4, 'アクセサリー', 'Accessories', 'Accessoires', 'Accessoires', 'app_market'),
  (5, '薬品・調理品', 'Medicines & Meals', 'Arznei & Speisen', 'Remèdes & plats', 'app_market'),
  (6, '素材', 'Materials', 'Materialien', 'Matériaux', 'app_market'),
  (7, 'その他', 'Other', 'Sonstiges', 'Autres', 'app_market');

CREATE TABLE ItemUICategory (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Priority INTEGER NOT NULL, SightFontIcon TEXT, Kind INTEGER NOT NULL);

INSERT INTO ItemUICategory (Key, Name_ja, Name_en, Name_de, Name_fr, Priority, SightFontIcon, Kind) VALUES
  (1, '片手剣', 'One-handed Sword', 'Einhandschwert', 'Épée à une main', 1, 'app_market', 1),
  (12, '採集道具', 'Gathering Tool', 'Sammelwerkzeug', 'Outil de récolte', 12, 'app_market', 2),
  (33, '釣り餌', 'Fishing Bait', 'Köder', 'Appât', 33, 'app_market', 7),
  (34, '頭防具', 'Head', 'Kopf', 'Tête', 34, 'app_market', 3),
  (40, '指輪', 'Ring', 'Ring', 'Bague', 40, 'app_market', 4),
  (44, '薬品', 'Medicine', 'Arznei', 'Remède', 44, 'app_market', 5),
  (46, '調理品', 'Meal', 'Speise', 'Plat', 46, 'app_market', 5),
  (55, '染料', 'Dye', 'Farbstoff', 'Teinture', 55, 'app_market', 7),
  (58, 'マテリア', 'Materia', 'Materia', 'Matéria', 58, 'app_market', 7),
  (59, 'クリスタル', 'Crystal', 'Kristall', 'Cristal', 59, 'app_market', 6);

-- Market search categories (Item.SearchCategory): the tiles of the market category screen, grouped
-- by item kind (Category); ClassJob is the class/job a category is for (0: any); colours are theme
-- colour names of the tile's gradient.
CREATE TABLE ItemSearchCategory (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT,
  SightFontIcon TEXT, Category INTEGER NOT NULL, DisplayOrder INTEGER NOT NULL, ClassJob INTEGER NOT NULL,
  SightStartColor TEXT, SightEndColor TEXT);

INSERT INTO ItemSearchCategory (Key, Name_ja, Name_en, Name_de, Name_fr, SightFontIcon, Category, DisplayOrder, ClassJob, SightStartColor, SightEndColor) VALUES
  (9, '剣術士用', 'Gladiator''s Arms', 'Gladiatorenwaffen', 'Armes de gladiateur', 'app_market', 1, 1, 1, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (12, '採集道具', 'Gathering Tools', 'Sammelwerkzeuge', 'Outils de récolte', 'app_market', 2, 12, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (31, '頭防具', 'Head', 'Kopf', 'Tête', 'app_market', 3, 31, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (32, '釣り餌', 'Fishing Bait', 'Köder', 'Appâts', 'app_market', 7, 32, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (41, '指輪', 'Rings', 'Ringe', 'Bagues', 'app_market', 4, 41, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (43, '薬品', 'Medicine', 'Arznei', 'Remèdes', 'app_market', 5, 43, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (45, '調理品', 'Meals', 'Speisen', 'Plats', 'app_market', 5, 45, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (54, '染料', 'Dyes', 'Farbstoffe', 'Teintures', 'app_market', 7, 54, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (57, 'マテリア', 'Materia', 'Materia', 'Matéria', 'app_market', 7, 57, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor'),
  (58, 'クリスタル', 'Crystals', 'Kristalle', 'Cristaux', 'app_market', 6, 58, 0, 'ButtonBgEnableColor', 'ButtonBgEnableColor');

-- Equipment slots (Item.Slot; 0 is none): block and slot of the equipment screen.
CREATE TABLE EquipSlotCategory (Key INTEGER PRIMARY KEY, SightEquipBlock INTEGER NOT NULL, SightEquipSlot INTEGER NOT NULL, SightFontIcon TEXT);

INSERT INTO EquipSlotCategory (Key, SightEquipBlock, SightEquipSlot, SightFontIcon) VALUES
  (1, 1, 1, 'app_market'),
  (3, 1, 3, 'app_market'),
  (12, 2, 12, 'app_market');

-- How many equipment slots of each kind a character has (SlotQuery).
CREATE TABLE SightEquipSlot (Key INTEGER PRIMARY KEY, SlotMax INTEGER NOT NULL);

INSERT INTO SightEquipSlot (Key, SlotMax) VALUES
  (1, 1),
  (3, 1),
  (12, 2);

-- Items. Category/CategoryArg: an item category id (see ITEM_CATEGORY_*) and its argument (the
-- stain key for dyes). CondClassJob: the class an item is for (a main class covers its jobs; 0 any class).
-- Data (item stats as JSON) is left NULL.
CREATE TABLE Item (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Reading_ja TEXT,
  UICategory INTEGER NOT NULL, Category INTEGER NOT NULL, CategoryArg INTEGER NOT NULL, SearchCategory INTEGER NOT NULL,
  Level INTEGER NOT NULL, EquipLevel INTEGER NOT NULL, Slot INTEGER NOT NULL, Role INTEGER NOT NULL, CondClassJob INTEGER NOT NULL,
  SearchItemLevelId INTEGER NOT NULL, SortId INTEGER NOT NULL, StackMax INTEGER NOT NULL, OnlyOne INTEGER NOT NULL,
  DisablePassedOthers INTEGER NOT NULL, DisableAbandon INTEGER NOT NULL, Stain INTEGER NOT NULL, SellPrice INTEGER NOT NULL,
  HQ INTEGER NOT NULL, Masterpiece INTEGER NOT NULL, MateriaSocket INTEGER NOT NULL, SortCategory INTEGER NOT NULL, Data TEXT);

INSERT INTO Item (Key, Name_ja, Name_en, Name_de, Name_fr, Reading_ja, UICategory, Category, CategoryArg, SearchCategory,
  Level, EquipLevel, Slot, Role, CondClassJob, SearchItemLevelId, SortId, StackMax, OnlyOne, DisablePassedOthers,
  DisableAbandon, Stain, SellPrice, HQ, Masterpiece, MateriaSocket, SortCategory, Data) VALUES
  (2, '火のシャード', 'Fire Shard', 'Feuerscherbe', 'Éclat de feu', 'ひのしゃーど', 59, 0, 0, 58, 1, 1, 0, 0, 0, 0, 2, 9999, 0, 0, 0, 0, 1, 0, 0, 0, 59, NULL),
  (1001, '鉄の剣', 'Iron Sword', 'Eisenschwert', 'Épée en fer', 'てつのけん', 1, 0, 0, 9, 10, 10, 1, 1, 1, 10, 1001, 1, 0, 0, 0, 1, 120, 1, 0, 2, 1, NULL),
  (1002, '革の帽子', 'Leather Cap', 'Lederkappe', 'Casquette en cuir', 'かわのぼうし', 34, 0, 0, 31, 5, 5, 3, 0, 0, 5, 1002, 1, 0, 0, 0, 1, 40, 1, 0, 1, 34, NULL),
  (1003, '銅の指輪', 'Copper Ring', 'Kupferring', 'Bague en cuivre', 'どうのゆびわ', 40, 0, 0, 41, 8, 8, 12, 0, 0, 8, 1003, 1, 0, 0, 0, 0, 60, 1, 0, 1, 40, NULL),
  (1004, '採集鎌', 'Gathering Sickle', 'Sammelsichel', 'Faucille', 'さいしゅうがま', 12, 0, 0, 12, 1, 1, 1, 0, 0, 1, 1004, 1, 0, 0, 0, 0, 10, 1, 0, 0, 12, NULL),
  (2001, 'ポーション', 'Potion', 'Trank', 'Potion', 'ぽーしょん', 44, 0, 0, 43, 1, 1, 0, 0, 0, 1, 2001, 99, 0, 0, 0, 0, 5, 1, 0, 0, 44, NULL),
  (2002, 'ゆで卵', 'Boiled Egg', 'Gekochtes Ei', 'Œuf dur', 'ゆでたまご', 46, 5, 0, 45, 1, 1, 0, 0, 0, 1, 2002, 99, 0, 0, 0, 0, 3, 1, 0, 0, 46, NULL),
  (2003, '練り餌', 'Paste Bait', 'Teigköder', 'Appât en pâte', 'ねりえ', 33, 6, 0, 32, 1, 1, 0, 0, 0, 1, 2003, 999, 0, 0, 0, 0, 1, 0, 0, 0, 33, NULL),
  (2004, '腕力のマテリア', 'Strength Materia', 'Stärke-Materia', 'Matéria de force', 'わんりょくのまてりあ', 58, 7, 0, 57, 1, 1, 0, 0, 0, 1, 2004, 999, 0, 0, 0, 0, 20, 0, 0, 0, 58, NULL),
  (2005, '白の染料', 'White Dye', 'Weißer Farbstoff', 'Teinture blanche', 'しろのせんりょう', 55, 8, 1, 54, 1, 1, 0, 0, 0, 1, 2005, 99, 0, 0, 0, 0, 50, 0, 0, 0, 55, NULL),
  (2006, '黒の染料', 'Black Dye', 'Schwarzer Farbstoff', 'Teinture noire', 'くろのせんりょう', 55, 8, 2, 54, 1, 1, 0, 0, 0, 1, 2006, 99, 0, 0, 0, 0, 50, 0, 0, 0, 55, NULL),
  (2007, '赤の染料', 'Red Dye', 'Roter Farbstoff', 'Teinture rouge', 'あかのせんりょう', 55, 8, 3, 54, 1, 1, 0, 0, 0, 1, 2007, 99, 0, 0, 0, 0, 50, 0, 0, 0, 55, NULL),
  (4551, 'ハイポーション', 'Hi-Potion', 'Hi-Trank', 'Super-potion', 'はいぽーしょん', 44, 0, 0, 43, 1, 1, 0, 0, 0, 1, 4551, 99, 0, 0, 0, 0, 2, 1, 0, 0, 44, NULL),
  (4869, 'ピピラ', 'Pipira', 'Pipira', 'Pipira', 'ぴぴら', 46, 0, 0, 45, 1, 1, 0, 0, 0, 1, 4869, 999, 0, 0, 0, 0, 2, 0, 0, 0, 46, NULL),
  (5057, 'アイアンインゴット', 'Iron Ingot', 'Eisenbarren', 'Lingot de fer', 'あいあんいんごっと', 33, 0, 0, 32, 1, 1, 0, 0, 0, 1, 5057, 999, 0, 0, 0, 0, 2, 0, 0, 0, 33, NULL),
  (5106, '銅鉱', 'Copper Ore', 'Kupfererz', 'Minerai de cuivre', 'どうこう', 33, 0, 0, 32, 1, 1, 0, 0, 0, 1, 5106, 999, 0, 0, 0, 0, 2, 0, 0, 0, 33, NULL),
  (5111, 'ウィンドシャード', 'Wind Shard', 'Windscherbe', 'Éclat de vent', 'うぃんどしゃーど', 33, 0, 0, 32, 1, 1, 0, 0, 0, 1, 5111, 999, 0, 0, 0, 0, 2, 0, 0, 0, 33, NULL),
  (1005, '弓兵の帽子', 'Archer''s Cap', 'Bogenschützenkappe', 'Chapeau d''archer', 'きゅうへいのぼうし', 34, 0, 0, 31, 20, 20, 3, 0, 2, 20, 1005, 1, 0, 0, 0, 1, 80, 1, 0, 1, 34, NULL);

-- Crystal elements: the element's image and, in the Grade columns, the item keys of its shard,
-- crystal and cluster (SightRepository.hasFlag: is an item a crystal).
CREATE TABLE Element (Key INTEGER PRIMARY KEY, SightElementImage TEXT, Grade1 INTEGER, Grade2 INTEGER, Grade3 INTEGER);

INSERT INTO Element (Key, SightElementImage, Grade1, Grade2, Grade3) VALUES
  (1, 'app_symbol_alert_circle', 2, 8, 14);

-- Dyes: Color is the RGB value as a number; Item00 the dye item (StainQuery).
CREATE TABLE Stain (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, Color INTEGER NOT NULL, Item00 INTEGER NOT NULL);

INSERT INTO Stain (Key, Name_ja, Name_en, Name_de, Name_fr, Color, Item00) VALUES
  (1, '白', 'White', 'Weiß', 'Blanc', 15790320, 2005),
  (2, '黒', 'Black', 'Schwarz', 'Noir', 2105376, 2006),
  (3, '赤', 'Red', 'Rot', 'Rouge', 12595240, 2007);

-- The quest that unlocks each dye (GameDataRepository.loadStainQuestIds).
CREATE TABLE ItemStainCondition (Key INTEGER PRIMARY KEY, Quest INTEGER NOT NULL);

INSERT INTO ItemStainCondition (Key, Quest) VALUES
  (3, 65001);

-- Class/job roles and classes/jobs (AppCacheDao.readCatalogItem reads a ClassJob row joined with
-- its role as RoleKey, RoleBgColor, RoleTextColor; colours name theme attributes). Role 0 is the
-- gatherers' (a retainer of that role shows its gathering).
CREATE TABLE SightRole (Key INTEGER PRIMARY KEY, BgColor TEXT, TextColor TEXT);

INSERT INTO SightRole (Key, BgColor, TextColor) VALUES
  (0, 'CommonTxtBaseColor', 'CommonTxtBaseColor'),
  (1, 'ThemeAccentColor', 'CommonTxtBaseColor'),
  (2, 'CommonTxtCautionColor', 'CommonTxtBaseColor');

CREATE TABLE ClassJob (Key INTEGER PRIMARY KEY, Label TEXT NOT NULL, MainClass INTEGER NOT NULL, Role INTEGER,
  Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT,
  Abbreviation_ja TEXT, Abbreviation_en TEXT, Abbreviation_de TEXT, Abbreviation_fr TEXT,
  SightFontIcon TEXT, SightImage TEXT, SightDetailX INTEGER, SightDetailY INTEGER, SightScheduleX INTEGER, SightScheduleY INTEGER);

INSERT INTO ClassJob (Key, Label, MainClass, Role, Name_ja, Name_en, Name_de, Name_fr,
  Abbreviation_ja, Abbreviation_en, Abbreviation_de, Abbreviation_fr,
  SightFontIcon, SightImage, SightDetailX, SightDetailY, SightScheduleX, SightScheduleY) VALUES
  (1, 'SWD', 1, 1, '剣士', 'Swordsman', 'Schwertkämpfer', 'Épéiste', '剣', 'SWD', 'SWD', 'ÉPÉ', 'app_fc', 'classjob_swd', 0, 0, 0, 0),
  (2, 'ARC', 2, 2, '弓士', 'Archer', 'Bogenschütze', 'Archer', '弓', 'ARC', 'BOG', 'ARC', 'app_fc', 'classjob_arc', 1, 0, 1, 0),
  (3, 'MIN', 3, 0, '採掘士', 'Miner', 'Minenarbeiter', 'Mineur', '採', 'MIN', 'MIN', 'MIN', 'app_fc', 'classjob_min', 2, 0, NULL, NULL),
  (19, 'KNT', 1, 1, '騎士', 'Knight', 'Ritter', 'Chevalier', '騎', 'KNT', 'RIT', 'CHE', 'app_fc', 'classjob_knt', 0, 0, NULL, NULL);

-- Fellowship activities (GameDataRepository.loadEntryMap): Key 0 is "unspecified"; keys run
-- densely from 0, as the recruiting search's picker indexes them. Icon names a font icon string
-- (ICON_...), the two colours the ring's gradient (colour attributes).
CREATE TABLE FellowshipActivity (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT,
  Sort INTEGER NOT NULL, SightFontIcon TEXT, Color1 TEXT, Color2 TEXT);

INSERT INTO FellowshipActivity (Key, Name_ja, Name_en, Name_de, Name_fr, Sort, SightFontIcon, Color1, Color2) VALUES
  (0, '指定なし', 'Unspecified', 'Keine Angabe', 'Non spécifié', 0, 'app_fellow_detail', 'CommonTxtBaseColor', 'CommonTxtBaseColor'),
  (1, 'バトル', 'Battle', 'Kampf', 'Combat', 1, 'app_fc', 'ThemeAccentColor', 'CommonTxtCautionColor'),
  (2, 'ギャザクラ', 'Crafting & Gathering', 'Handwerk & Sammeln', 'Artisanat & récolte', 2, 'app_fc', 'ThemeAccentColor', 'CommonTxtBaseColor'),
  (3, '交流', 'Social', 'Gesellig', 'Social', 3, 'app_fellow_member', 'CommonTxtCautionColor', 'ThemeAccentColor');

-- NPCs of the satisfaction (custom delivery) widget (GameDataRepository.loadSatisfactionNpcs).
CREATE TABLE SatisfactionNpc (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT);

INSERT INTO SatisfactionNpc (Key, Name_ja, Name_en, Name_de, Name_fr) VALUES
  (1, '漁師', 'Fisher', 'Fischer', 'Pêcheur'),
  (2, '鍛冶屋', 'Smith', 'Schmied', 'Forgeron');

-- Masterpiece titles by gender (SatisfactionWidgetManager.getMasterpieceTitle, by Key).
CREATE TABLE MasterpieceTitle (Key INTEGER PRIMARY KEY, Male_ja TEXT, Female_ja TEXT, Male_en TEXT, Female_en TEXT,
  Male_de TEXT, Female_de TEXT, Male_fr TEXT, Female_fr TEXT);

INSERT INTO MasterpieceTitle (Key, Male_ja, Female_ja, Male_en, Female_en, Male_de, Female_de, Male_fr, Female_fr) VALUES
  (1, '見習い', '見習い', 'Apprentice', 'Apprentice', 'Lehrling', 'Lehrling', 'Apprenti', 'Apprentie'),
  (2, '名匠', '名匠', 'Master', 'Master', 'Meister', 'Meisterin', 'Maître', 'Maîtresse');

-- Parameters (stats) that materia raise.
CREATE TABLE BaseParam (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT);

INSERT INTO BaseParam (Key, Name_ja, Name_en, Name_de, Name_fr) VALUES
  (1, '筋力', 'Strength', 'Stärke', 'Force');

-- Materia by grade (GameDataRepository.resolveMateriaForKeys, read by MateriaParamReader): for
-- each grade NN the name key (materiaNN) and the amount it adds (ParamValueNN).
CREATE TABLE Materia (Key INTEGER PRIMARY KEY, BaseParam INTEGER NOT NULL,
  materia01 TEXT, ParamValue01 INTEGER, materia02 TEXT, ParamValue02 INTEGER);

INSERT INTO Materia (Key, BaseParam, materia01, ParamValue01, materia02, ParamValue02) VALUES
  (1, 1, '2004', 1, '2004', 2);

-- Currencies that currency history entries name by TypeName (CurrencyHistoryAdapter); rows come
-- with the server's currency history data.
CREATE TABLE SightCurrency (Key INTEGER PRIMARY KEY, TypeName TEXT NOT NULL, Name_ja TEXT, Name_en TEXT, Name_de TEXT, Name_fr TEXT, SightFontIcon TEXT);

INSERT INTO SightCurrency (Key, TypeName, Name_ja, Name_en, Name_de, Name_fr, SightFontIcon) VALUES
  (1, 'kupoNuts', 'クポの実', 'Kupo Nuts', 'Kupo-Nüsse', 'Noix de kupo', 'app_payment_symbol'),
  (2, 'mogCoinsPaid', 'モグコイン（有償）', 'Mog Coins (paid)', 'Mogmünzen (bezahlt)', 'Pièces mog (payantes)', 'app_payment_symbol'),
  (3, 'mogCoinsFree', 'モグコイン（無償）', 'Mog Coins (free)', 'Mogmünzen (gratis)', 'Pièces mog (gratuites)', 'app_payment_symbol');

-- Market towns (a listing's registerTown, a retainer's town): the theme attribute of each one's icon.
CREATE TABLE Town (Key INTEGER PRIMARY KEY, SightIcon TEXT);

INSERT INTO Town (Key, SightIcon) VALUES
  (1, 'MarketTownIcon1'),
  (2, 'MarketTownIcon2'),
  (3, 'MarketTownIcon3');
