package hints;

/** The help topics of the floating helper; FloatLayout maps each one to a help page and a title. */
public enum HintMode {
    KCHintsViewMode_HuiZhiZhiXian,
    KCHintsViewMode_HuiZhiHuXing,
    KCHintsViewMode_XieJiaoCeLiang,
    KCHintsViewMode_HuiZhiXiuGaiHuXian,
    KCHintsViewMode_SheZhiFangJianMingGaoDu,
    KCHintsViewMode_TianJiaFangJian,
    KCHintsViewMode_TianJiaMenChaung,
    KCHintsViewMode_TianJiaZhuZi,
    KCHintsViewMode_TianJiaFangLiang,
    KCHintsViewMode_TianJiaQiangBiao,
    KCHintsViewMode_TianJiaDiBiao,
    KCHintsViewMode_PaiZhaoShiWuCeLiang,
    KCHintsViewMode_ShanChuFangJian,
    KCHintsViewMode_ShanChuHuXing,
    KCHintsViewMode_BaoCunTuZhi,
    KCHintsViewMode_CaoZuoCuoLe,
    KCHintsViewMode_HuXingXianShiDaiTongBuHuoDaiXiaZai,
    KCHintsViewMode_RuHeShanChuHuXing,
    KCHintsViewMode_LiangFangJiaoCheng,
    KCHintsViewMode_ChuangJianTuZhi
}
