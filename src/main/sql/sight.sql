-- sight.sqlite: the app's master data, shipped with the app and read before any download.
-- The build turns this file into assets/sight.sqlite (statements split on ";" at a line end).
-- Texts are plain English. Errors: the server sends the number (DefineValue) as error.code.

-- String defines: getZoneName (StringDefineDao), warning patterns and actions (NotificationDao).
CREATE TABLE SightAppStringDefine (Key INTEGER PRIMARY KEY, DefineName TEXT NOT NULL, DefineValue TEXT);

INSERT INTO SightAppStringDefine (Key, DefineName, DefineValue) VALUES
  (1, 'API_ITEM_EDB', 'https://127.0.0.1:18080/lodestone/version?t={0}'),
  (2, 'IMG_CHARACTER_FACE', 'https://127.0.0.1:18080/img/character/{0}/face.jpg?{1}'),
  (3, 'IMG_CHARACTER_BODY', 'https://127.0.0.1:18080/img/character/{0}/body.jpg?{1}'),
  (4, 'IMG_FC_ICON', 'https://127.0.0.1:18080/img/fc/{0}.png'),
  (5, 'IMG_ITEM_ICON', 'https://127.0.0.1:18080/img/item/{0}.png?{1}'),
  (6, 'LINK_LDST_CHARACTER', 'https://127.0.0.1:18080/lodestone/character/{0}/'),
  (7, 'LINK_LDST_FC', 'https://127.0.0.1:18080/lodestone/freecompany/{0}/'),
  (8, 'LINK_LDST_NEWS', 'https://127.0.0.1:18080/lodestone/{0}/news/'),
  (9, 'LINK_LDST_COMMAND_ALARM', 'https://127.0.0.1:18080/lodestone/{0}/alarm/'),
  (10, 'LINK_LDST_EDB_NQ', 'https://127.0.0.1:18080/lodestone/db/item/{0}/'),
  (11, 'WEBVIEW_EDB_NQ', 'https://127.0.0.1:18080/lodestone/db/item/{0}/'),
  (12, 'WEBVIEW_EDB_HQ', 'https://127.0.0.1:18080/lodestone/db/item/{0}/?hq=1'),
  (13, 'WHITE_LDST_CHARACTER', 'https://127.0.0.1:18080/lodestone/character/{0}/'),
  (14, 'LINK_XIV_SUPPORT', 'https://127.0.0.1:18080/support/{0}/{1}/{2}'),
  (15, 'LINK_COMPANION_TOP', 'https://127.0.0.1:18080/companion/'),
  (16, 'GUIDE_APP_SERVICE_PLAN', 'https://127.0.0.1:18080/guide/{0}/plan.html'),
  (17, 'GUIDE_APP_WIDGET_FIX', 'https://127.0.0.1:18080/guide/{0}/widget.html'),
  (18, 'OPTION_NOTIFICATION_LANGUAGE_JP', 'jp'),
  (19, 'OPTION_NOTIFICATION_LANGUAGE_NA', 'na'),
  (20, 'OPTION_NOTIFICATION_LANGUAGE_EU', 'eu'),
  (21, 'OPTION_NOTIFICATION_LANGUAGE_DE', 'de'),
  (22, 'OPTION_NOTIFICATION_LANGUAGE_FR', 'fr'),
  (23, 'WARNING_PATTERN_RETRY', 'retry'),
  (24, 'WARNING_PATTERN_GUIDE', 'guide'),
  (25, 'WARNING_PATTERN_CELL', 'cell'),
  (26, 'WARNING_ACTION_LODESTONE', 'https://127.0.0.1:18080/lodestone/'),
  (27, 'WEBVIEW_LAW_TRANSACTION', 'https://127.0.0.1:18080/law/{0}/transaction.html'),
  (28, 'WEBVIEW_LAW_SETTLEMENT', 'https://127.0.0.1:18080/law/{0}/settlement.html');

-- The Lodestone news pages (NewsActivity, LodestoneNewsFragment's tabs); {0} is the Lodestone language.
INSERT INTO SightAppStringDefine (Key, DefineName, DefineValue) VALUES
  (4101, 'WEBVIEW_LDST_NEWS', 'https://127.0.0.1:18080/lodestone/{0}/news/app/'),
  (4102, 'WEBVIEW_LDST_NEWS_NOTICES', 'https://127.0.0.1:18080/lodestone/{0}/news/app/notices/'),
  (4103, 'WEBVIEW_LDST_NEWS_MAINTENANCE', 'https://127.0.0.1:18080/lodestone/{0}/news/app/maintenance/'),
  (4104, 'WEBVIEW_LDST_NEWS_UPDATES', 'https://127.0.0.1:18080/lodestone/{0}/news/app/updates/'),
  (4105, 'WEBVIEW_LDST_NEWS_STATUS', 'https://127.0.0.1:18080/lodestone/{0}/news/app/status/');

-- Numbers by name: getCategoryId (limits, role and payment type ids).
CREATE TABLE SightAppCategoryDefine (Key INTEGER PRIMARY KEY, DefineName TEXT NOT NULL, DefineValue INTEGER NOT NULL);

INSERT INTO SightAppCategoryDefine (Key, DefineName, DefineValue) VALUES
  (1, 'LOGIN_PLATFORM_ANDROID', 2),
  (2, 'LOGIN_ROLE_OK_PREMIUM', 2),
  (3, 'LOGIN_ROLE_OK_LIMIT', 3),
  (4, 'PAYMENT_USE_TYPE_COIN', 1),
  (5, 'PAYMENT_USE_TYPE_POINT', 2),
  (6, 'PAYMENT_POINT_MAX_ROLE_NORMAL', 1000),
  (7, 'PAYMENT_POINT_MAX_ROLE_PREMIUM', 3000),
  (8, 'RETAINER_STATUS_ENABLE', 1),
  (9, 'REPORT_SCHEDULE_TYPE_TITLE', 1),
  (10, 'REPORT_SCHEDULE_TYPE_DETAIL', 2),
  (11, 'REPORT_TEXTFIELD_LIMIT', 500),
  (12, 'SCHEDULE_MAXLENGTH_NAME', 30),
  (13, 'SCHEDULE_MAXLENGTH_DETAIL', 500),
  (14, 'SCHEDULE_MAXLENGTH_MESSAGE', 200),
  (15, 'SCHEDULE_REPEAT_MAX', 10),
  (16, 'ADDRESS_FAVORITE_MAX', 50),
  (17, 'CHAT_GROUP_MEMBER_MAX', 30),
  (18, 'CHAT_GROUP_NAME_MAXLENGTH', 20),
  (19, 'CHAT_LOG_LOCAL_SAVE_MAX', 1000),
  (20, 'FELLOWSHIP_JOIN_LIMIT', 30),
  (21, 'HOME_UPDATE_BADGE_MAX', 99),
  (22, 'MARKET_SEARCH_HISTORY_MAX', 10),
  (23, 'OPTION_DATA_REFRESH_LIMIT', 3),
  (24, 'ONLINE_STATUS_REFRESH_LIMIT', 3),
  (25, 'STORAGE_MAX_CHARACTER', 140),
  (26, 'STORAGE_MAX_CHOCOBO', 70),
  (27, 'STORAGE_MAX_RETAINER', 175);

-- Error defines: the server's error numbers and the app's own errors, with the action the
-- error dialog takes (boot, home, retry, token, internal, recycle, view).
CREATE TABLE SightAppErrorDefine (Key INTEGER PRIMARY KEY, DefineName TEXT NOT NULL, DefineValue INTEGER NOT NULL, Pattern TEXT);

INSERT INTO SightAppErrorDefine (Key, DefineName, DefineValue, Pattern) VALUES
  (1, 'SERVER_ERROR_COMMON_INTERNAL', 1001, 'view'),
  (2, 'SERVER_ERROR_SERVICE_UNAVAILABLE', 1002, 'boot'),
  (3, 'SERVER_ERROR_SERVER_UNAVAILABLE', 1003, 'boot'),
  (4, 'SERVER_ERROR_INFO_MAINTENANCE', 1004, 'boot'),
  (5, 'SERVER_ERROR_BRIDGE_MAINTENANCE', 1005, 'boot'),
  (6, 'SERVER_ERROR_GAME_MAINTENANCE', 1006, 'boot'),
  (7, 'SERVER_ERROR_FELLOW_GAME_MAINTENANCE', 1007, 'view'),
  (8, 'SERVER_ERROR_FUNCTION_UNAVAILABLE', 1008, 'view'),
  (9, 'SERVER_ERROR_REGION_UNAVAILABLE', 1009, 'boot'),
  (10, 'SERVER_ERROR_API_OLD_VERSION', 1010, 'boot'),
  (11, 'SERVER_ERROR_API_OLD_ZIP_VERSION', 1011, 'boot'),
  (12, 'SERVER_ERROR_API_OLD_WIDGET_VERSION', 1012, 'view'),
  (13, 'SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT', 1013, 'view'),
  (14, 'SERVER_ERROR_WORLD_REQUEST_LIMIT', 1014, 'view'),
  (15, 'SERVER_ERROR_SESSION_INVALID', 1015, 'token'),
  (16, 'SERVER_ERROR_TOKEN_INVALID', 1016, 'token'),
  (17, 'SERVER_ERROR_ROLE_INVALID', 1017, 'boot'),
  (18, 'SERVER_ERROR_ACCOUNT_INVALID', 1018, 'boot'),
  (19, 'SERVER_ERROR_ACCOUNT_MISSMATCH', 1019, 'boot'),
  (20, 'SERVER_ERROR_LOGIN_PLAYING_GAME', 1020, 'view'),
  (21, 'SERVER_ERROR_DATACENTER_INVALID', 1021, 'view'),
  (22, 'SERVER_ERROR_CHARACTER_EMPTY', 1022, 'boot'),
  (23, 'SERVER_ERROR_CHARACTER_INVALID', 1023, 'boot'),
  (24, 'SERVER_ERROR_CHARACTER_RENAME', 1024, 'boot'),
  (25, 'SERVER_ERROR_GAME_CACHE_NOT_FOUND', 1025, 'view'),
  (26, 'SERVER_ERROR_NOT_MEMBER', 1026, 'home'),
  (27, 'SERVER_ERROR_API_CHAT_NOT_MEMBER', 1027, 'home'),
  (28, 'SERVER_ERROR_FELLOW_INVALID', 1028, 'home'),
  (29, 'SERVER_ERROR_FELLOW_MEMBER_INVALID', 1029, 'view'),
  (30, 'SERVER_ERROR_RETAINER_INVALID', 1030, 'view'),
  (31, 'SERVER_ERROR_ITEM_DATA_INVALID', 1031, 'view'),
  (32, 'SERVER_ERROR_ITEM_STORAGE_MAX', 1032, 'view'),
  (33, 'SERVER_ERROR_ITEM_GIL_SHORT', 1033, 'view'),
  (34, 'SERVER_ERROR_ITEM_RARE_DUPLICATE', 1034, 'view'),
  (35, 'SERVER_ERROR_MARKET_EXHIBITLIST_INVALID', 1035, 'view'),
  (36, 'SERVER_ERROR_MARKET_BUY_NG', 1036, 'view'),
  (37, 'SERVER_ERROR_MARKET_BUY_UNKNOWN', 1037, 'view'),
  (38, 'SERVER_ERROR_MARKET_BUY_MYSELF', 1038, 'view'),
  (39, 'SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL', 1039, 'view'),
  (40, 'SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE', 1040, 'view'),
  (41, 'SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX', 1041, 'view'),
  (42, 'SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX', 1042, 'view'),
  (43, 'SERVER_ERROR_PAYMENT_USE_UNFINISHED', 1043, 'view'),
  (44, 'SERVER_ERROR_PAYMENT_BUY_LIMIT', 1044, 'view'),
  (45, 'SERVER_ERROR_PAYMENT_AGE_DUPLICATE', 1045, 'view'),
  (46, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE', 1046, 'view'),
  (47, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK', 1047, 'view'),
  (48, 'SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE', 1048, 'view'),
  (49, 'SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED', 1049, 'view'),
  (50, 'SERVER_ERROR_VENTURE_REWARD_INVALID', 1050, 'view'),
  (51, 'APP_ERROR_GENERAL', 9001, 'view'),
  (52, 'APP_ERROR_OFFLINE', 9002, 'view'),
  (53, 'APP_ERROR_OFFLINE_RETRY', 9003, 'retry'),
  (54, 'APP_ERROR_TIMEOUT', 9004, 'view'),
  (55, 'APP_ERROR_TIMEOUT_RETRY', 9005, 'retry'),
  (56, 'APP_ERROR_HOST_UNKNOWN', 9006, 'view'),
  (57, 'APP_ERROR_MEMORY_INSUFFICIENT', 9007, 'view'),
  (58, 'APP_ERROR_FILE_BROKEN', 9008, 'retry'),
  (59, 'APP_ERROR_ZIP_INVALID', 9009, 'retry'),
  (60, 'APP_ERROR_DATABASE_MISSING', 9010, 'retry');

-- Messages by tag: Pattern says which table Message points into (dialog: SightDialog,
-- announce: SightAnnounce, warning: SightWarning; the key is the same in each text table that
-- has the tag). ErrorCode ties a message to an error define.
CREATE TABLE SightMessage (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Pattern TEXT NOT NULL, Message INTEGER NOT NULL, ErrorCode INTEGER);

INSERT INTO SightMessage (Key, Tag, Pattern, Message, ErrorCode) VALUES
  (1, 'SERVER_ERROR_COMMON_INTERNAL', 'dialog', 1, 1001),
  (2, 'SERVER_ERROR_SERVICE_UNAVAILABLE', 'dialog', 2, 1002),
  (3, 'SERVER_ERROR_SERVER_UNAVAILABLE', 'dialog', 3, 1003),
  (4, 'SERVER_ERROR_INFO_MAINTENANCE', 'dialog', 4, 1004),
  (5, 'SERVER_ERROR_BRIDGE_MAINTENANCE', 'dialog', 5, 1005),
  (6, 'SERVER_ERROR_GAME_MAINTENANCE', 'dialog', 6, 1006),
  (7, 'SERVER_ERROR_FELLOW_GAME_MAINTENANCE', 'dialog', 7, 1007),
  (8, 'SERVER_ERROR_FUNCTION_UNAVAILABLE', 'dialog', 8, 1008),
  (9, 'SERVER_ERROR_REGION_UNAVAILABLE', 'dialog', 9, 1009),
  (10, 'SERVER_ERROR_API_OLD_VERSION', 'dialog', 10, 1010),
  (11, 'SERVER_ERROR_API_OLD_ZIP_VERSION', 'dialog', 11, 1011),
  (12, 'SERVER_ERROR_API_OLD_WIDGET_VERSION', 'dialog', 12, 1012),
  (13, 'SERVER_ERROR_API_ACCOUNT_REQUEST_LIMIT', 'dialog', 13, 1013),
  (14, 'SERVER_ERROR_WORLD_REQUEST_LIMIT', 'dialog', 14, 1014),
  (15, 'SERVER_ERROR_SESSION_INVALID', 'dialog', 15, 1015),
  (16, 'SERVER_ERROR_TOKEN_INVALID', 'dialog', 16, 1016),
  (17, 'SERVER_ERROR_ROLE_INVALID', 'dialog', 17, 1017),
  (18, 'SERVER_ERROR_ACCOUNT_INVALID', 'dialog', 18, 1018),
  (19, 'SERVER_ERROR_ACCOUNT_MISSMATCH', 'dialog', 19, 1019),
  (20, 'SERVER_ERROR_LOGIN_PLAYING_GAME', 'dialog', 20, 1020),
  (21, 'SERVER_ERROR_DATACENTER_INVALID', 'dialog', 21, 1021),
  (22, 'SERVER_ERROR_CHARACTER_EMPTY', 'dialog', 22, 1022),
  (23, 'SERVER_ERROR_CHARACTER_INVALID', 'dialog', 23, 1023),
  (24, 'SERVER_ERROR_CHARACTER_RENAME', 'dialog', 24, 1024),
  (25, 'SERVER_ERROR_GAME_CACHE_NOT_FOUND', 'dialog', 25, 1025),
  (26, 'SERVER_ERROR_NOT_MEMBER', 'dialog', 26, 1026),
  (27, 'SERVER_ERROR_API_CHAT_NOT_MEMBER', 'dialog', 27, 1027),
  (28, 'SERVER_ERROR_FELLOW_INVALID', 'dialog', 28, 1028),
  (29, 'SERVER_ERROR_FELLOW_MEMBER_INVALID', 'dialog', 29, 1029),
  (30, 'SERVER_ERROR_RETAINER_INVALID', 'dialog', 30, 1030),
  (31, 'SERVER_ERROR_ITEM_DATA_INVALID', 'dialog', 31, 1031),
  (32, 'SERVER_ERROR_ITEM_STORAGE_MAX', 'dialog', 32, 1032),
  (33, 'SERVER_ERROR_ITEM_GIL_SHORT', 'dialog', 33, 1033),
  (34, 'SERVER_ERROR_ITEM_RARE_DUPLICATE', 'dialog', 34, 1034),
  (35, 'SERVER_ERROR_MARKET_EXHIBITLIST_INVALID', 'dialog', 35, 1035),
  (36, 'SERVER_ERROR_MARKET_BUY_NG', 'dialog', 36, 1036),
  (37, 'SERVER_ERROR_MARKET_BUY_UNKNOWN', 'dialog', 37, 1037),
  (38, 'SERVER_ERROR_MARKET_BUY_MYSELF', 'dialog', 38, 1038),
  (39, 'SERVER_ERROR_MARKET_BUY_CACHE_UNEQUAL', 'dialog', 39, 1039),
  (40, 'SERVER_ERROR_MARKET_BUY_RARE_DUPLICATE', 'dialog', 40, 1040),
  (41, 'SERVER_ERROR_MARKET_BUY_CRYSTAL_MAX', 'dialog', 41, 1041),
  (42, 'SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX', 'dialog', 42, 1042),
  (43, 'SERVER_ERROR_PAYMENT_USE_UNFINISHED', 'dialog', 43, 1043),
  (44, 'SERVER_ERROR_PAYMENT_BUY_LIMIT', 'dialog', 44, 1044),
  (45, 'SERVER_ERROR_PAYMENT_AGE_DUPLICATE', 'dialog', 45, 1045),
  (46, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE', 'dialog', 46, 1046),
  (47, 'SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK', 'dialog', 47, 1047),
  (48, 'SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE', 'dialog', 48, 1048),
  (49, 'SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED', 'dialog', 49, 1049),
  (50, 'SERVER_ERROR_VENTURE_REWARD_INVALID', 'dialog', 50, 1050),
  (51, 'APP_ERROR_GENERAL', 'dialog', 51, 9001),
  (52, 'APP_ERROR_OFFLINE', 'dialog', 52, 9002),
  (53, 'APP_ERROR_OFFLINE_RETRY', 'dialog', 53, 9003),
  (54, 'APP_ERROR_TIMEOUT', 'dialog', 54, 9004),
  (55, 'APP_ERROR_TIMEOUT_RETRY', 'dialog', 55, 9005),
  (56, 'APP_ERROR_HOST_UNKNOWN', 'dialog', 56, 9006),
  (57, 'APP_ERROR_MEMORY_INSUFFICIENT', 'dialog', 57, 9007),
  (58, 'APP_ERROR_FILE_BROKEN', 'dialog', 58, 9008),
  (59, 'APP_ERROR_ZIP_INVALID', 'dialog', 59, 9009),
  (60, 'APP_ERROR_DATABASE_MISSING', 'dialog', 60, 9010),
  (61, 'Address_All_Blank', 'warning', 61, NULL),
  (62, 'Address_Black_Guide', 'dialog', 62, NULL),
  (63, 'Address_Block_Blank', 'warning', 63, NULL),
  (64, 'Address_Block_Confirm', 'dialog', 64, NULL),
  (65, 'Address_Favorite_Add_Confirm', 'dialog', 65, NULL),
  (66, 'Address_Favorite_Blank', 'warning', 66, NULL),
  (67, 'Address_Favorite_Count', 'dialog', 67, NULL),
  (68, 'Address_Favorite_Remove_Confirm', 'dialog', 68, NULL),
  (69, 'Address_Filter_Blank', 'warning', 69, NULL),
  (70, 'Address_FreeCompany_Blank', 'warning', 70, NULL),
  (71, 'Address_Friend_Blank', 'warning', 71, NULL),
  (72, 'Address_LinkShell_Blank', 'warning', 72, NULL),
  (73, 'Address_Other_Blank', 'warning', 73, NULL),
  (74, 'Address_Update_Confirm', 'dialog', 74, NULL),
  (75, 'Alarm_Delete_All_Confirm', 'dialog', 75, NULL),
  (76, 'Alarm_Delete_Confirm', 'dialog', 76, NULL),
  (77, 'AppData_Delete_Confirm', 'dialog', 77, NULL),
  (78, 'AppData_Delete_Ng_Agree', 'dialog', 78, NULL),
  (79, 'App_Common_Character_Choice', 'dialog', 79, NULL),
  (80, 'App_Common_EditClear_Cofnrim', 'dialog', 80, NULL),
  (81, 'App_Common_Network_Failed', 'dialog', 81, NULL),
  (82, 'App_Common_Network_Invaild', 'dialog', 82, NULL),
  (83, 'Boot_CharacterList_Account_Blank', 'warning', 83, NULL),
  (84, 'Boot_CharacterList_Connection_Ng', 'warning', 84, NULL),
  (85, 'Boot_CharacterList_Ng', 'warning', 85, NULL),
  (86, 'Boot_CharacterList_Overwrite', 'dialog', 86, NULL),
  (87, 'Boot_Login_Retry_Confirm', 'dialog', 87, NULL),
  (88, 'Boot_Resource_Download_Confirm', 'dialog', 88, NULL),
  (89, 'Boot_Update_Android', 'dialog', 89, NULL),
  (90, 'Character_Change_Confirm', 'dialog', 90, NULL),
  (91, 'Character_Detail_Ng', 'warning', 91, NULL),
  (92, 'Chat_Fc_Create_Confirm', 'dialog', 92, NULL),
  (93, 'Chat_Group_Leave_Confirm', 'dialog', 93, NULL),
  (94, 'Chat_List_Blank', 'warning', 94, NULL),
  (95, 'Chat_Member_Remove_Confirm', 'dialog', 95, NULL),
  (96, 'Chat_Talk_Delete_Confirm', 'dialog', 96, NULL),
  (97, 'Chat_Talk_Notice', 'dialog', 97, NULL),
  (98, 'Common_Edit_Discard_Confirm', 'dialog', 98, NULL),
  (99, 'Config_DataRefresh_Character_Confirm', 'dialog', 99, NULL),
  (100, 'Config_DataRefresh_Chat_Complete', 'dialog', 100, NULL),
  (101, 'Config_DataRefresh_Chat_Confirm', 'dialog', 101, NULL),
  (102, 'Config_DataRefresh_Ng_Limit', 'dialog', 102, NULL),
  (103, 'Config_DataRefresh_Zip_Confirm', 'dialog', 103, NULL),
  (104, 'Config_OnlineStatus_Confirm', 'dialog', 104, NULL),
  (105, 'Config_Theme_Confirm', 'dialog', 105, NULL),
  (106, 'Config_UrlPreview_Confirm_Internal', 'dialog', 106, NULL),
  (107, 'EorzeaAlarm_Filter_Blank', 'warning', 107, NULL),
  (108, 'EorzeaAlarm_List_Blank', 'warning', 108, NULL),
  (109, 'FCChat_Delete_Confirm', 'dialog', 109, NULL),
  (110, 'Fellow_Join_Complete', 'dialog', 110, NULL),
  (111, 'Fellow_Join_Confirm', 'dialog', 111, NULL),
  (112, 'Fellow_Question_Complete', 'dialog', 112, NULL),
  (113, 'Fellow_Recruit_Ng', 'warning', 113, NULL),
  (114, 'Fellow_Search_Limit', 'announce', 114, NULL),
  (115, 'Game_LoginKick_Confirm', 'dialog', 115, NULL),
  (116, 'Home_Custom_Page_Delete_Confirm', 'dialog', 116, NULL),
  (117, 'Home_Custom_Reset_Confirm', 'dialog', 117, NULL),
  (118, 'Item_Buyback_Blank', 'warning', 118, NULL),
  (119, 'Item_Buyback_Buy_Ok', 'announce', 119, NULL),
  (120, 'Item_Buyback_Get_Ok', 'announce', 120, NULL),
  (121, 'Item_Common_Storage_Max', 'announce', 121, NULL),
  (122, 'Item_Delete_Ok', 'announce', 122, NULL),
  (123, 'Item_Merge_Duplicate_Blank', 'warning', 123, NULL),
  (124, 'Item_Merge_Duplicate_Ng_Abort', 'dialog', 124, NULL),
  (125, 'Item_Move_One_Ok', 'announce', 125, NULL),
  (126, 'Item_Move_Plural_Ok', 'announce', 126, NULL),
  (127, 'Item_Move_Role_Invalid', 'dialog', 127, NULL),
  (128, 'Item_Move_Target_Empty', 'dialog', 128, NULL),
  (129, 'Item_Search_Blank', 'warning', 129, NULL),
  (130, 'Item_Search_Confirm_Retainer', 'dialog', 130, NULL),
  (131, 'Item_Sell_Ok', 'announce', 131, NULL),
  (132, 'MARKET_SUBPAGE_INFO', 'announce', 132, NULL),
  (133, 'Market_Add_Caution_Select', 'announce', 133, NULL),
  (134, 'Market_Add_Confirm_GilOver', 'dialog', 134, NULL),
  (135, 'Market_Add_Ng_Bind', 'warning', 135, NULL),
  (136, 'Market_Add_Ng_Disable', 'dialog', 136, NULL),
  (137, 'Market_Add_Ng_Over', 'announce', 137, NULL),
  (138, 'Market_Add_Ng_Rare', 'warning', 138, NULL),
  (139, 'Market_Add_Ng_Rare_InBag', 'warning', 139, NULL),
  (140, 'Market_Buy_Ng_ReadOnly', 'dialog', 140, NULL),
  (141, 'Market_Buy_Ng_World_Different', 'dialog', 141, NULL),
  (142, 'Market_Buy_Ok', 'announce', 142, NULL),
  (143, 'Market_Buy_PayCoin_Confirm', 'dialog', 143, NULL),
  (144, 'Market_Buy_PayNone', 'dialog', 144, NULL),
  (145, 'Market_Buy_PayPoint_Confirm', 'dialog', 145, NULL),
  (146, 'Market_Cancel_Confirm', 'dialog', 146, NULL),
  (147, 'Market_Cancel_Ok', 'announce', 147, NULL),
  (148, 'Market_Change_Ng_NotforSale', 'dialog', 148, NULL),
  (149, 'Market_ExhibitList_Blank', 'warning', 149, NULL),
  (150, 'Market_ExhibitList_Ng', 'warning', 150, NULL),
  (151, 'Market_ExhibitList_Ng_Invalid', 'dialog', 151, NULL),
  (152, 'Market_Favorite_Blank', 'warning', 152, NULL),
  (153, 'Market_KeywordSearch_Blank', 'warning', 153, NULL),
  (154, 'Market_KeywordSearch_Guide', 'warning', 154, NULL),
  (155, 'Market_MarketHistory_Blank', 'warning', 155, NULL),
  (156, 'Market_MarketHistory_Ng', 'warning', 156, NULL),
  (157, 'Market_Notification_Ng_Target', 'announce', 157, NULL),
  (158, 'Market_Notification_Ng_Timing', 'announce', 158, NULL),
  (159, 'Market_SalesHistory_Blank', 'warning', 159, NULL),
  (160, 'Market_Search_Blank', 'warning', 160, NULL),
  (161, 'Market_Search_Confirm_Delete', 'dialog', 161, NULL),
  (162, 'Market_SellList_Blank', 'warning', 162, NULL),
  (163, 'Market_SellList_Start_Ok', 'announce', 163, NULL),
  (164, 'Market_SellList_Stop_Ok', 'announce', 164, NULL),
  (165, 'Market_Sell_ExhibitList_Blank', 'announce', 165, NULL),
  (166, 'Market_Sell_ExhibitList_Ng', 'announce', 166, NULL),
  (167, 'Market_Sell_Setting_Invalid', 'announce', 167, NULL),
  (168, 'Market_Sell_Setting_NoChange', 'announce', 168, NULL),
  (169, 'Market_SoldNotification_Guide', 'dialog', 169, NULL),
  (170, 'Payment_AgeCheck_Confirm', 'dialog', 170, NULL),
  (171, 'Payment_Buy_Complete', 'dialog', 171, NULL),
  (172, 'Payment_Buy_Confirm', 'dialog', 172, NULL),
  (173, 'Payment_Buy_Ng_Game_Suspend', 'dialog', 173, NULL),
  (174, 'Payment_Buy_Ng_Limit', 'dialog', 174, NULL),
  (175, 'Payment_InfoLimit', 'dialog', 175, NULL),
  (176, 'Payment_InfoPoint', 'dialog', 176, NULL),
  (177, 'Payment_ItemList_Blank', 'warning', 177, NULL),
  (178, 'Payment_MedalAddHistory_Blank', 'warning', 178, NULL),
  (179, 'Payment_MedalUseHistory_Blank', 'warning', 179, NULL),
  (180, 'Payment_PointHistory_Blank', 'warning', 180, NULL),
  (181, 'Payment_Process_Failed', 'dialog', 181, NULL),
  (182, 'Report_Submit_Ok', 'dialog', 182, NULL),
  (183, 'Retainer_List_Blank', 'warning', 183, NULL),
  (184, 'Retainer_Ng_Rename', 'dialog', 184, NULL),
  (185, 'Schedule_Delete_Confirm', 'dialog', 185, NULL),
  (186, 'Schedule_Details_Blank', 'warning', 186, NULL),
  (187, 'Schedule_Details_Cancel_Confirm', 'dialog', 187, NULL),
  (188, 'Schedule_Details_Ng_Delete', 'warning', 188, NULL),
  (189, 'Schedule_List_Blank', 'warning', 189, NULL),
  (190, 'Schedule_Reaction_Ng_Close', 'dialog', 190, NULL),
  (191, 'Schedule_Repeat_Cancel_Confirm', 'dialog', 191, NULL),
  (192, 'Schedule_Repeat_Edit_Single_Confirm', 'dialog', 192, NULL),
  (193, 'Schedule_Repeat_Setting_Reset_Confirm', 'dialog', 193, NULL),
  (194, 'Venture_Complete_Ng_Bag', 'announce', 194, NULL),
  (195, 'Venture_Complete_Ok', 'dialog', 195, NULL),
  (196, 'Venture_History_Blank', 'warning', 196, NULL),
  (197, 'Venture_PayCoin_Confirm', 'dialog', 197, NULL),
  (198, 'Venture_PayPoint_Confirm', 'dialog', 198, NULL),
  (199, 'Venture_Request_Ng_Wallet_Empty', 'dialog', 199, NULL),
  (200, 'Venture_Request_Ok', 'announce', 200, NULL),
  (201, 'Venture_Retainer_Ng_Empty', 'dialog', 201, NULL),
  (202, 'Venture_Retainer_Ng_Quest', 'dialog', 202, NULL),
  (203, 'Venture_Status_Ng_Class', 'dialog', 203, NULL),
  (204, 'Venture_Status_Pending', 'dialog', 204, NULL),
  (205, 'Webview_HttpError_Common', 'warning', 205, NULL),
  (206, 'Webview_HttpError_LDST', 'warning', 206, NULL),
  (251, 'Report_Submit_Ng_Require_Empty', 'dialog', 251, NULL),
  (252, 'Market_Favorite_Confirm_Add', 'dialog', 252, NULL),
  (253, 'Market_Favorite_Confirm_Change', 'dialog', 253, NULL),
  (254, 'Market_Favorite_Confirm_Delete', 'dialog', 254, NULL);

-- Dialog texts: title, messages and buttons name string resources (or are {0} templates); no positive button: OK.
CREATE TABLE SightDialog (Key INTEGER PRIMARY KEY, Title TEXT, MessageMain TEXT, MessageSub TEXT, ButtonPositive TEXT, ButtonNegative TEXT);

INSERT INTO SightDialog (Key, Title, MessageMain, MessageSub, ButtonPositive, ButtonNegative) VALUES
  (1, 'dialog_title_error', 'dialog_server_error_common_internal_main', '', NULL, NULL),
  (2, 'dialog_title_error', 'dialog_server_error_service_unavailable_main', '', NULL, NULL),
  (3, 'dialog_title_error', 'dialog_server_error_server_unavailable_main', '', NULL, NULL),
  (4, 'dialog_title_error', 'dialog_server_error_info_maintenance_main', '', NULL, NULL),
  (5, 'dialog_title_error', 'dialog_server_error_bridge_maintenance_main', '', NULL, NULL),
  (6, 'dialog_title_error', 'dialog_server_error_game_maintenance_main', '', NULL, NULL),
  (7, 'dialog_title_error', 'dialog_server_error_fellow_game_maintenance_main', '', NULL, NULL),
  (8, 'dialog_title_error', 'dialog_server_error_function_unavailable_main', '', NULL, NULL),
  (9, 'dialog_title_error', 'dialog_server_error_region_unavailable_main', '', NULL, NULL),
  (10, 'dialog_title_error', 'dialog_server_error_api_old_version_main', '', NULL, NULL),
  (11, 'dialog_title_error', 'dialog_server_error_api_old_zip_version_main', '', NULL, NULL),
  (12, 'dialog_title_error', 'dialog_server_error_api_old_widget_version_main', '', NULL, NULL),
  (13, 'dialog_title_error', 'dialog_server_error_api_account_request_limit_main', '', NULL, NULL),
  (14, 'dialog_title_error', 'dialog_server_error_world_request_limit_main', '', NULL, NULL),
  (15, 'dialog_title_error', 'dialog_server_error_session_invalid_main', '', NULL, NULL),
  (16, 'dialog_title_error', 'dialog_server_error_token_invalid_main', '', NULL, NULL),
  (17, 'dialog_title_error', 'dialog_server_error_role_invalid_main', '', NULL, NULL),
  (18, 'dialog_title_error', 'dialog_server_error_account_invalid_main', '', NULL, NULL),
  (19, 'dialog_title_error', 'dialog_server_error_account_missmatch_main', '', NULL, NULL),
  (20, 'dialog_title_error', 'dialog_server_error_login_playing_game_main', '', NULL, NULL),
  (21, 'dialog_title_error', 'dialog_server_error_datacenter_invalid_main', '', NULL, NULL),
  (22, 'dialog_title_error', 'dialog_server_error_character_empty_main', '', NULL, NULL),
  (23, 'dialog_title_error', 'dialog_server_error_character_invalid_main', '', NULL, NULL),
  (24, 'dialog_title_error', 'dialog_server_error_character_rename_main', '', NULL, NULL),
  (25, 'dialog_title_error', 'dialog_server_error_game_cache_not_found_main', '', NULL, NULL),
  (26, 'dialog_title_error', 'dialog_server_error_not_member_main', '', NULL, NULL),
  (27, 'dialog_title_error', 'dialog_server_error_api_chat_not_member_main', '', NULL, NULL),
  (28, 'dialog_title_error', 'dialog_server_error_fellow_invalid_main', '', NULL, NULL),
  (29, 'dialog_title_error', 'dialog_server_error_fellow_member_invalid_main', '', NULL, NULL),
  (30, 'dialog_title_error', 'dialog_server_error_retainer_invalid_main', '', NULL, NULL),
  (31, 'dialog_title_error', 'dialog_server_error_item_data_invalid_main', '', NULL, NULL),
  (32, 'dialog_title_error', 'dialog_server_error_item_storage_max_main', '', NULL, NULL),
  (33, 'dialog_title_error', 'dialog_server_error_item_gil_short_main', '', NULL, NULL),
  (34, 'dialog_title_error', 'dialog_server_error_item_rare_duplicate_main', '', NULL, NULL),
  (35, 'dialog_title_error', 'dialog_server_error_market_exhibitlist_invalid_main', '', NULL, NULL),
  (36, 'dialog_title_error', 'dialog_server_error_market_buy_ng_main', '', NULL, NULL),
  (37, 'dialog_title_error', 'dialog_server_error_market_buy_unknown_main', '', NULL, NULL),
  (38, 'dialog_title_error', 'dialog_server_error_market_buy_myself_main', '', NULL, NULL),
  (39, 'dialog_title_error', 'dialog_server_error_market_buy_cache_unequal_main', '', NULL, NULL),
  (40, 'dialog_title_error', 'dialog_server_error_market_buy_rare_duplicate_main', '', NULL, NULL),
  (41, 'dialog_title_error', 'dialog_server_error_market_buy_crystal_max_main', '', NULL, NULL),
  (42, 'dialog_title_error', 'dialog_server_error_market_cancel_crystal_max_main', '', NULL, NULL),
  (43, 'dialog_title_error', 'dialog_server_error_payment_use_unfinished_main', '', NULL, NULL),
  (44, 'dialog_title_error', 'dialog_server_error_payment_buy_limit_main', '', NULL, NULL),
  (45, 'dialog_title_error', 'dialog_server_error_payment_age_duplicate_main', '', NULL, NULL),
  (46, 'dialog_title_error', 'dialog_server_error_venture_character_cache_restore_main', '', NULL, NULL),
  (47, 'dialog_title_error', 'dialog_server_error_venture_character_cache_restore_lock_main', '', NULL, NULL),
  (48, 'dialog_title_error', 'dialog_server_error_venture_retainer_cache_restore_main', '', NULL, NULL),
  (49, 'dialog_title_error', 'dialog_server_error_venture_task_already_completed_main', '', NULL, NULL),
  (50, 'dialog_title_error', 'dialog_server_error_venture_reward_invalid_main', '', NULL, NULL),
  (51, 'dialog_title_error', 'dialog_app_error_general_main', '', NULL, NULL),
  (52, 'dialog_title_error', 'dialog_app_error_offline_main', '', NULL, NULL),
  (53, 'dialog_title_error', 'dialog_app_error_offline_retry_main', '', NULL, NULL),
  (54, 'dialog_title_error', 'dialog_app_error_timeout_main', '', NULL, NULL),
  (55, 'dialog_title_error', 'dialog_app_error_timeout_retry_main', '', NULL, NULL),
  (56, 'dialog_title_error', 'dialog_app_error_host_unknown_main', '', NULL, NULL),
  (57, 'dialog_title_error', 'dialog_app_error_memory_insufficient_main', '', NULL, NULL),
  (58, 'dialog_title_error', 'dialog_app_error_file_broken_main', '', NULL, NULL),
  (59, 'dialog_title_error', 'dialog_app_error_zip_invalid_main', '', NULL, NULL),
  (60, 'dialog_title_error', 'dialog_app_error_database_missing_main', '', NULL, NULL),
  (62, 'dialog_title_blacklist', 'dialog_address_black_guide_main', '', NULL, NULL),
  (64, 'dialog_title_block', 'dialog_address_block_confirm_main', '', NULL, 'common_button_cancel'),
  (65, 'dialog_title_favorites', 'dialog_address_favorite_add_confirm_main', '', NULL, 'common_button_cancel'),
  (67, 'dialog_title_favorites', 'dialog_address_favorite_count_main', 'Favorites: {0}/{1}', NULL, NULL),
  (68, 'dialog_title_favorites', 'dialog_address_favorite_remove_confirm_main', '', NULL, 'common_button_cancel'),
  (74, 'dialog_title_contacts', 'dialog_address_update_confirm_main', '', NULL, 'common_button_cancel'),
  (75, 'dialog_title_alarms', 'dialog_alarm_delete_all_confirm_main', '', NULL, 'common_button_cancel'),
  (76, 'dialog_title_alarms', 'dialog_alarm_delete_confirm_main', '', NULL, 'common_button_cancel'),
  (77, 'dialog_title_app_data', 'dialog_appdata_delete_confirm_main', '', NULL, 'common_button_cancel'),
  (78, 'dialog_title_app_data', 'dialog_appdata_delete_ng_agree_main', '', NULL, NULL),
  (79, 'dialog_title_character', 'dialog_app_common_character_choice_main', '', NULL, 'common_button_cancel'),
  (80, 'dialog_title_edit', 'dialog_app_common_editclear_cofnrim_main', '', NULL, 'common_button_cancel'),
  (81, 'dialog_title_network', 'dialog_app_common_network_failed_main', '', NULL, NULL),
  (82, 'dialog_title_network', 'dialog_app_common_network_invaild_main', '', NULL, NULL),
  (86, 'dialog_title_characters', 'dialog_boot_characterlist_overwrite_main', '', NULL, 'common_button_cancel'),
  (87, 'dialog_title_login', 'dialog_boot_login_retry_confirm_main', '', NULL, 'common_button_cancel'),
  (88, 'dialog_title_download', 'dialog_boot_resource_download_confirm_main', 'Size: {0}', NULL, 'common_button_cancel'),
  (89, 'dialog_title_update', 'dialog_boot_update_android_main', '', NULL, NULL),
  (90, 'dialog_title_character', 'dialog_character_change_confirm_main', '', NULL, 'common_button_cancel'),
  (92, 'dialog_chat_title', 'dialog_chat_fc_create', '', NULL, 'common_button_cancel'),
  (93, 'dialog_chat_title', 'dialog_chat_group_leave', '', NULL, 'common_button_cancel'),
  (95, 'dialog_chat_title', 'dialog_chat_member_remove', '', NULL, 'common_button_cancel'),
  (96, 'dialog_chat_title', 'dialog_chat_talk_delete', '', NULL, 'common_button_cancel'),
  (97, 'dialog_chat_title', 'dialog_chat_talk_notice', '', NULL, NULL),
  (98, 'dialog_title_edit', 'dialog_common_edit_discard_confirm_main', '', NULL, 'common_button_cancel'),
  (99, 'dialog_title_refresh', 'dialog_config_datarefresh_character_confirm_main', '', NULL, 'common_button_cancel'),
  (100, 'dialog_title_refresh', 'dialog_config_datarefresh_chat_complete_main', '', NULL, NULL),
  (101, 'dialog_title_refresh', 'dialog_config_datarefresh_chat_confirm_main', '', NULL, 'common_button_cancel'),
  (102, 'dialog_title_refresh', 'dialog_config_datarefresh_ng_limit_main', '', NULL, NULL),
  (103, 'dialog_title_refresh', 'dialog_config_datarefresh_zip_confirm_main', '', NULL, 'common_button_cancel'),
  (104, 'dialog_title_online_status', 'dialog_config_onlinestatus_confirm_main', '', NULL, 'common_button_cancel'),
  (105, 'dialog_title_theme', 'dialog_config_theme_confirm_main', '', NULL, 'common_button_cancel'),
  (106, 'dialog_title_link', 'dialog_config_urlpreview_confirm_internal_main', '', NULL, NULL),
  (109, 'dialog_chat_title', 'dialog_chat_fc_delete', '', NULL, 'common_button_cancel'),
  (110, 'dialog_title_fellowship', 'dialog_fellow_join_complete_main', '', NULL, NULL),
  (111, 'dialog_title_fellowship', 'dialog_fellow_join_confirm_main', '', NULL, 'common_button_cancel'),
  (112, 'dialog_title_fellowship', 'dialog_fellow_question_complete_main', '', NULL, NULL),
  (115, 'dialog_title_login', 'dialog_game_loginkick_confirm_main', '', NULL, 'common_button_cancel'),
  (116, 'dialog_title_home', 'dialog_home_custom_page_delete_confirm_main', '', NULL, 'common_button_cancel'),
  (117, 'dialog_title_home', 'dialog_home_custom_reset_confirm_main', '', NULL, 'common_button_cancel'),
  (124, 'dialog_title_items', 'dialog_item_merge_duplicate_ng_abort_main', '', NULL, NULL),
  (127, 'dialog_title_items', 'dialog_item_move_role_invalid_main', '', NULL, NULL),
  (128, 'dialog_title_items', 'dialog_item_move_target_empty_main', '', NULL, NULL),
  (130, 'dialog_title_items', 'dialog_item_search_confirm_retainer_main', '', NULL, NULL),
  (134, 'dialog_title_market', 'dialog_market_add_confirm_gilover_main', '', NULL, NULL),
  (136, 'dialog_title_market', 'dialog_market_add_ng_disable_main', '', NULL, NULL),
  (140, 'dialog_title_market', 'dialog_market_buy_ng_readonly_main', '', NULL, NULL),
  (141, 'dialog_title_market', 'dialog_market_buy_ng_world_different_main', '', NULL, NULL),
  (143, 'dialog_title_market', 'dialog_market_buy_paycoin_confirm_main', '', NULL, 'common_button_cancel'),
  (144, 'dialog_title_market', 'dialog_market_buy_paynone_main', '', NULL, NULL),
  (145, 'dialog_title_market', 'dialog_market_buy_paypoint_confirm_main', '', NULL, 'common_button_cancel'),
  (146, 'dialog_title_market', 'dialog_market_cancel_confirm_main', '', NULL, 'common_button_cancel'),
  (148, 'dialog_title_market', 'dialog_market_change_ng_notforsale_main', '', NULL, NULL),
  (151, 'dialog_title_market', 'dialog_market_exhibitlist_ng_invalid_main', '', NULL, NULL),
  (161, 'dialog_title_market', 'dialog_market_search_confirm_delete_main', '', NULL, NULL),
  (169, 'dialog_title_market', 'dialog_market_soldnotification_guide_main', '', NULL, NULL),
  (170, 'dialog_title_purchase', 'dialog_payment_agecheck_confirm_main', '', NULL, 'common_button_cancel'),
  (171, 'dialog_title_purchase', 'dialog_payment_buy_complete_main', '', NULL, NULL),
  (172, 'dialog_title_purchase', 'dialog_payment_buy_confirm_main', '', NULL, 'common_button_cancel'),
  (173, 'dialog_title_purchase', 'dialog_payment_buy_ng_game_suspend_main', '', NULL, NULL),
  (174, 'dialog_title_purchase', 'dialog_payment_buy_ng_limit_main', '', NULL, NULL),
  (175, 'dialog_title_purchase', 'dialog_payment_infolimit_main', '', NULL, NULL),
  (176, 'dialog_title_purchase', 'dialog_payment_infopoint_main', '', NULL, NULL),
  (181, 'dialog_title_purchase', 'dialog_payment_process_failed_main', '', NULL, NULL),
  (182, 'report_confirm_title', 'report_submit_ok_message', '', NULL, 'common_button_cancel'),
  (184, 'dialog_title_retainer', 'dialog_retainer_ng_rename_main', '', NULL, NULL),
  (185, 'dialog_title_schedule', 'dialog_schedule_delete_confirm_main', '', NULL, 'common_button_cancel'),
  (187, 'dialog_title_schedule', 'dialog_schedule_details_cancel_confirm_main', '', NULL, 'common_button_cancel'),
  (190, 'dialog_title_schedule', 'dialog_schedule_reaction_ng_close_main', '', NULL, NULL),
  (191, 'dialog_title_schedule', 'dialog_schedule_repeat_cancel_confirm_main', '', NULL, 'common_button_cancel'),
  (192, 'dialog_title_schedule', 'dialog_schedule_repeat_edit_single_confirm_main', '', NULL, 'common_button_cancel'),
  (193, 'dialog_title_schedule', 'dialog_schedule_repeat_setting_reset_confirm_main', '', NULL, 'common_button_cancel'),
  (195, 'dialog_title_venture', 'dialog_venture_complete_ok_main', '', NULL, NULL),
  (197, 'dialog_title_venture', 'dialog_venture_paycoin_confirm_main', '', NULL, 'common_button_cancel'),
  (198, 'dialog_title_venture', 'dialog_venture_paypoint_confirm_main', '', NULL, 'common_button_cancel'),
  (199, 'dialog_title_venture', 'dialog_venture_request_ng_wallet_empty_main', '', NULL, NULL),
  (201, 'dialog_title_venture', 'dialog_venture_retainer_ng_empty_main', '', NULL, NULL),
  (202, 'dialog_title_venture', 'dialog_venture_retainer_ng_quest_main', '', NULL, NULL),
  (203, 'dialog_title_venture', 'dialog_venture_status_ng_class_main', '', NULL, NULL),
  (204, 'dialog_title_venture', 'dialog_venture_status_pending_main', '', NULL, NULL),
  (251, 'report_form_title', 'report_submit_ng_require_empty', '', NULL, NULL),
  (252, 'dialog_title_market', 'dialog_market_favorite_confirm_add_main', '', NULL, NULL),
  (253, 'dialog_title_market', 'dialog_market_favorite_confirm_change_main', '', NULL, NULL),
  (254, 'dialog_title_market', 'dialog_market_favorite_confirm_delete_main', '', NULL, NULL);

-- Warning banners (empty lists, failed loads); Pattern matches a WARNING_PATTERN_* value,
-- Icon names an ICON_ string resource, ButtonAction a string define key.
CREATE TABLE SightWarning (Key INTEGER PRIMARY KEY, Pattern TEXT, Icon TEXT, Image TEXT, MessageMain TEXT, MessageSub TEXT, ButtonAction INTEGER);

INSERT INTO SightWarning (Key, Pattern, Icon, Image, MessageMain, MessageSub, ButtonAction) VALUES
  (61, 'cell', 'app_symbol_info_square', '', 'No contacts.', '', NULL),
  (63, 'cell', 'app_symbol_info_square', '', 'No blocked players.', '', NULL),
  (66, 'cell', 'app_symbol_info_square', '', 'No favorites.', '', NULL),
  (69, 'cell', 'app_symbol_info_square', '', 'No contacts match the filter.', '', NULL),
  (70, 'cell', 'app_symbol_info_square', '', 'No free company members.', '', NULL),
  (71, 'cell', 'app_symbol_info_square', '', 'No friends.', '', NULL),
  (72, 'cell', 'app_symbol_info_square', '', 'No linkshell members.', '', NULL),
  (73, 'cell', 'app_symbol_info_square', '', 'No other contacts.', '', NULL),
  (82, 'retry', 'app_symbol_alert_circle', '', 'Not connected to the network.', '', NULL),
  (83, 'cell', 'app_symbol_info_square', '', 'No characters on this account.', '', NULL),
  (84, 'retry', 'app_symbol_alert_circle', '', 'The character list could not be loaded.', '', NULL),
  (85, 'retry', 'app_symbol_alert_circle', '', 'The character list could not be loaded.', '', NULL),
  (91, 'retry', 'app_symbol_alert_circle', '', 'The character could not be loaded.', '', NULL),
  (94, 'cell', 'app_symbol_info_square', '', 'No chats.', '', NULL),
  (107, 'cell', 'app_symbol_info_square', '', 'No alarms match the filter.', '', NULL),
  (108, 'cell', 'app_symbol_info_square', '', 'No alarms.', '', NULL),
  (113, 'retry', 'app_symbol_alert_circle', '', 'The fellowships could not be loaded.', '', NULL),
  (118, 'cell', 'app_symbol_info_square', '', 'No items to buy back.', '', NULL),
  (123, 'cell', 'app_symbol_info_square', '', 'No items to merge.', '', NULL),
  (129, 'cell', 'app_symbol_info_square', '', 'No items found.', '', NULL),
  (135, 'cell', 'app_symbol_info_square', '', 'Bound items cannot be listed.', '', NULL),
  (137, 'cell', 'app_symbol_info_square', '', 'No more items can be listed.', '', NULL),
  (138, 'cell', 'app_symbol_info_square', '', 'Unique items cannot be listed.', '', NULL),
  (139, 'cell', 'app_symbol_info_square', '', 'You already have this unique item.', '', NULL),
  (149, 'cell', 'app_symbol_info_square', '', 'No listings.', '', NULL),
  (150, 'retry', 'app_symbol_alert_circle', '', 'The listings could not be loaded.', '', NULL),
  (151, 'cell', 'app_symbol_info_square', '', 'The listings could not be read.', '', NULL),
  (152, 'cell', 'app_symbol_info_square', '', 'No favorite items.', '', NULL),
  (153, 'cell', 'app_symbol_info_square', '', 'No items match the keyword.', '', NULL),
  (154, 'cell', 'app_symbol_info_square', '', 'Enter a keyword to search.', '', NULL),
  (155, 'cell', 'app_symbol_info_square', '', 'No sale history.', '', NULL),
  (156, 'retry', 'app_symbol_alert_circle', '', 'The history could not be loaded.', '', NULL),
  (159, 'cell', 'app_symbol_info_square', '', 'No sales.', '', NULL),
  (160, 'cell', 'app_symbol_info_square', '', 'No items found.', '', NULL),
  (162, 'cell', 'app_symbol_info_square', '', 'No items for sale.', '', NULL),
  (167, 'cell', 'app_symbol_info_square', '', 'The listing settings are not valid.', '', NULL),
  (177, 'cell', 'app_symbol_info_square', '', 'No products.', '', NULL),
  (178, 'cell', 'app_symbol_info_square', '', 'No coins added.', '', NULL),
  (179, 'cell', 'app_symbol_info_square', '', 'No coins used.', '', NULL),
  (180, 'cell', 'app_symbol_info_square', '', 'No point history.', '', NULL),
  (183, 'cell', 'app_symbol_info_square', '', 'No retainers.', '', NULL),
  (186, 'cell', 'app_symbol_info_square', '', 'The event was not found.', '', NULL),
  (188, 'cell', 'app_symbol_info_square', '', 'This event has been deleted.', '', NULL),
  (189, 'cell', 'app_symbol_info_square', '', 'No events.', '', NULL),
  (196, 'cell', 'app_symbol_info_square', '', 'No venture history.', '', NULL),
  (205, 'retry', 'app_symbol_alert_circle', '', 'The page could not be loaded.', '', NULL),
  (206, 'guide', 'app_symbol_info_square', '', 'The page could not be loaded.', '', 26);

-- Short announcements (toasts, info pages): their look (success, alert or guide) and the string of their text.
CREATE TABLE SightAnnounce (Key INTEGER PRIMARY KEY, Pattern TEXT, Message TEXT);

INSERT INTO SightAnnounce (Key, Pattern, Message) VALUES
  (114, 'alert', 'announce_fellow_search_limit'),
  (119, 'success', 'announce_item_buyback_buy_ok'),
  (120, 'success', 'announce_item_buyback_get_ok'),
  (121, 'alert', 'announce_item_common_storage_max'),
  (122, 'success', 'announce_item_delete_ok'),
  (125, 'success', 'announce_item_move_one_ok'),
  (126, 'success', 'announce_item_move_plural_ok'),
  (131, 'success', 'announce_item_sell_ok'),
  (132, 'guide', 'announce_market_subpage_info'),
  (133, 'guide', 'announce_market_add_caution_select'),
  (137, 'alert', 'announce_market_add_ng_over'),
  (142, 'success', 'announce_market_buy_ok'),
  (147, 'success', 'announce_market_cancel_ok'),
  (157, 'alert', 'announce_market_notification_ng_target'),
  (158, 'alert', 'announce_market_notification_ng_timing'),
  (163, 'success', 'announce_market_selllist_start_ok'),
  (164, 'success', 'announce_market_selllist_stop_ok'),
  (165, 'guide', 'announce_market_sell_exhibitlist_blank'),
  (166, 'alert', 'announce_market_sell_exhibitlist_ng'),
  (167, 'alert', 'announce_market_sell_setting_invalid'),
  (168, 'alert', 'announce_market_sell_setting_nochange'),
  (194, 'alert', 'announce_venture_complete_ng_bag'),
  (200, 'success', 'announce_venture_request_ok');
-- Report categories of the report form (AppCacheDao kind 6).
CREATE TABLE SightReportCategory (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightReportCategory (Key, Tag, DisplayOrder) VALUES
  (1, 'report_category_spam', 1),
  (2, 'report_category_harassment', 2),
  (3, 'report_category_other', 3);

-- Chat stamps (AppCacheDao default kind; DisplayOrder < 0 is hidden) and their groups. Images
-- here and in SightMessengerIcon name drawables of the app.
CREATE TABLE SightStampCategory (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightStampCategory (Key, Tag, DisplayOrder) VALUES
  (1, 'stamp_category_basic', 1);

CREATE TABLE SightStamp (Key INTEGER PRIMARY KEY, Image TEXT NOT NULL, Category INTEGER NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightStamp (Key, Image, Category, DisplayOrder) VALUES
  (1, 'ic_kupo', 1, 1),
  (2, 'ic_kupo_acquired', 1, 2),
  (3, 'loading_chocobo', 1, 3);

-- Chat room icons and their groups (IconDao).
CREATE TABLE SightMessengerIconCategory (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightMessengerIconCategory (Key, Tag, DisplayOrder) VALUES
  (1, 'messenger_icon_category_basic', 1);

CREATE TABLE SightMessengerIcon (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Category INTEGER NOT NULL, DisplayOrder INTEGER NOT NULL, Image TEXT NOT NULL);

INSERT INTO SightMessengerIcon (Key, Tag, Category, DisplayOrder, Image) VALUES
  (1, 'messenger_icon_kupo', 1, 1, 'MessengerIconKupo'),
  (2, 'messenger_icon_chocobo', 1, 2, 'MessengerIconChocobo'),
  (3, 'messenger_icon_spriggan', 1, 3, 'MessengerIconSpriggan');

-- Reminder choices of schedules (ContentDao kind 0, ordered by SortOrder; Selected 1 = default).
CREATE TABLE SightScheduleAlarm (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Minutes INTEGER NOT NULL, SortOrder INTEGER NOT NULL, Selected INTEGER NOT NULL);

INSERT INTO SightScheduleAlarm (Key, Tag, Minutes, SortOrder, Selected) VALUES
  (1, 'schedule_alarm_none', -1, 1, 0),
  (2, 'schedule_alarm_0', 0, 2, 0),
  (3, 'schedule_alarm_15', 15, 3, 1),
  (4, 'schedule_alarm_30', 30, 4, 0),
  (5, 'schedule_alarm_60', 60, 5, 0);

-- Schedule and Eorzea alarm categories (DisplayOrder for schedules, AlarmDisplayOrder for
-- alarms; -1 leaves a category out of the alarm list). Image names a theme attribute.
CREATE TABLE SightScheduleCategory (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, DisplayOrder INTEGER NOT NULL, AlarmDisplayOrder INTEGER NOT NULL, Image TEXT NOT NULL);

INSERT INTO SightScheduleCategory (Key, Tag, DisplayOrder, AlarmDisplayOrder, Image) VALUES
  (1, 'schedule_category_none', 1, 1, 'EorzeaAlarmCategoryImageNone'),
  (2, 'schedule_category_raid', 2, 2, 'EorzeaAlarmCategoryImageNone'),
  (3, 'schedule_category_other', 3, -1, 'EorzeaAlarmCategoryImageNone');

-- Analytics events by tag (ContentDao kind 1); none are defined here.
CREATE TABLE SightAnalytics (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Event TEXT, Param01 TEXT, Value01 INTEGER, Param02 TEXT, Value02 INTEGER, Param03 TEXT, Value03 INTEGER, Param04 TEXT, Value04 TEXT, Param05 TEXT, Value05 TEXT);

-- Animations: settings (duration in ms, easing: linear, easeIn, easeOut, easeInOut) and their
-- key frames (ErrorInfo reads the frames of one animation by SightAnimation, in Key order).
-- 1301 is the start screen's guide text; 1302 and 1303 match the welcome screen's settings.
CREATE TABLE SightAnimation (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Duration INTEGER NOT NULL, Easing TEXT NOT NULL, Delay INTEGER NOT NULL);

INSERT INTO SightAnimation (Key, Tag, Duration, Easing, Delay) VALUES
  (1301, 'start_guide', 1200, 'easeInOut', 0),
  (1302, 'welcome_image', 600, 'easeIn', 0),
  (1303, 'welcome_text', 400, 'easeInOut', 0);

CREATE TABLE SightAnimationParam (Key INTEGER PRIMARY KEY, SightAnimation INTEGER NOT NULL, Frame INTEGER NOT NULL, Alpha INTEGER NOT NULL, ScaleX INTEGER NOT NULL, ScaleY INTEGER NOT NULL, TranslateX INTEGER NOT NULL, TranslateY INTEGER NOT NULL, Rotate INTEGER NOT NULL, Color TEXT);

INSERT INTO SightAnimationParam (Key, SightAnimation, Frame, Alpha, ScaleX, ScaleY, TranslateX, TranslateY, Rotate, Color) VALUES
  (1, 1301, 0, 100, 100, 100, 0, 0, 0, ''),
  (2, 1301, 50, 30, 100, 100, 0, 0, 0, ''),
  (3, 1301, 100, 100, 100, 100, 0, 0, 0, ''),
  (4, 1302, 0, 0, 50, 50, 0, 0, 0, ''),
  (5, 1302, 75, 100, 102, 102, 0, 0, 0, ''),
  (6, 1302, 100, 100, 100, 100, 0, 0, 0, ''),
  (7, 1303, 0, 100, 100, 100, 0, 0, 0, ''),
  (8, 1303, 100, 0, 100, 100, 0, 0, 0, '');

-- Skins: Param names the style (Param00_App…), Name the string resource of its label, Mode the
-- word added to texts in that skin ("" for none).
CREATE TABLE SightSkin (Key INTEGER PRIMARY KEY, Param TEXT NOT NULL, Name TEXT NOT NULL, Mode TEXT NOT NULL);

INSERT INTO SightSkin (Key, Param, Name, Mode) VALUES
  (1, 'Param00', 'config_theme_dark', ''),
  (2, 'Param01', 'config_theme_light', 'Light');

-- Web links allowed inside the app's web views: Tag is the white-list name, Pattern the URL
-- ({…} matches any text).
CREATE TABLE SightLink (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Pattern TEXT NOT NULL);

INSERT INTO SightLink (Key, Tag, Pattern) VALUES
  (1, 'WHITE_LDST_CHARACTER', 'https://127.0.0.1:18080/lodestone/character/{id}/');

-- Lines of the delete-app-data screen; Action is delete, keep or warning, Tag the string
-- resource shown.
CREATE TABLE SightAppDataTitle (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Action TEXT NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightAppDataTitle (Key, Tag, Action, DisplayOrder) VALUES
  (1, 'appdata_delete_settings', 'delete', 1),
  (2, 'appdata_delete_alarms', 'delete', 2),
  (3, 'appdata_keep_account', 'keep', 3),
  (4, 'appdata_warning_restore', 'warning', 4);

-- Reaction tabs of the chat reaction panel: Key is the emoji category (1: most used), Icon an
-- ICON_ string resource.
CREATE TABLE SightReactionCategory (Key INTEGER PRIMARY KEY, Icon TEXT NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightReactionCategory (Key, Icon, DisplayOrder) VALUES
  (1, 'app_status_online', 1),
  (2, 'app_symbol_check', 2);

-- The emoji of the reaction tabs by category (the panel keeps them in Realm); Tag is the emoji's
-- code points in hex, joined by '-'.
CREATE TABLE SightReactionEmoji (Key INTEGER PRIMARY KEY, Tag TEXT NOT NULL, Category INTEGER NOT NULL, DisplayOrder INTEGER NOT NULL);

INSERT INTO SightReactionEmoji (Key, Tag, Category, DisplayOrder) VALUES
  (1, '1f44d', 2, 1),
  (2, '2764', 2, 2),
  (3, '1f602', 2, 3),
  (4, '1f389', 2, 4);

-- Home backgrounds (ClockCatalog.getClocks, the home style screen); no rows shipped yet.
CREATE TABLE SightHomeBackground (Key INTEGER PRIMARY KEY, Category TEXT NOT NULL, DisplayName TEXT NOT NULL, DisplayVersion TEXT NOT NULL, DisplayOrder INTEGER NOT NULL, ImageUrl TEXT NOT NULL, Quest INTEGER NOT NULL);
